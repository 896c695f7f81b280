/*
 * Gives Java callers a static lookup of one Remote Config string with a fallback.
 */
package app.remoteconfig

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Reads one Remote Config value as a string; an empty or missing value gives def. */
object RemoteConfig {
    @JvmStatic
    fun getRemoteString(context: Context, key: String, def: String): String {
        // Any empty result falls back to def, whether the key is missing or set to an empty value.
        val value = FirebaseRemoteConfig.getInstance().getString(key)
        return if (value.isEmpty()) def else value
    }
}
