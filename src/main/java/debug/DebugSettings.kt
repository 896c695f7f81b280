/*
 * Stores the unlocked state as a boolean preference under a fixed key. isEnabled returns false
 * until setEnabled(true) has been called.
 */
package debug

import app.util.AppPrefs

/**
 * Whether the debug screen has been unlocked from the version label; kept across launches.
 */
object DebugSettings {
    private const val KEY_ENABLED = "debug_settings_enabled"

    @JvmStatic
    fun isEnabled(): Boolean = AppPrefs.getBoolean(KEY_ENABLED, false)

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        AppPrefs.putBoolean(KEY_ENABLED, enabled)
    }
}
