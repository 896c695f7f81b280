package app.prefs

import android.content.SharedPreferences

/** The settings file, handed out as SharedPreferences; every call goes to the wrapped file. */
class PrefsWrapper(private val prefs: SharedPreferences) : SharedPreferences by prefs
