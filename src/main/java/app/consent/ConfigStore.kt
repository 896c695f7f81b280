/*
 * Reads consent settings from remote config, parses them into ConsentConfig objects and caches one
 * result per ConfigType for the process. Each public getter loads only on its first call:
 * loadConfigJson fetches the raw string, then parseConfig fills in the version, delay and enabled
 * fields, while an empty string goes straight to a preset instance. Later calls return the cached
 * object without touching remote config.
 */
package app.consent

import android.content.Context
import android.text.TextUtils
import app.remoteconfig.RemoteConfig
import app.strings.StringDecoder
import app.util.DebugLogger
import app.util.StyledText
import org.json.JSONException
import org.json.JSONObject

object ConfigStore {

    private val logTag = StringDecoder.decode("MmQmZR9vHWUtbwlmD2c6dA5scw==", "testflag")
    /**
     * Null until the first getConsentConfig call, and nothing here resets it, so remote changes
     * made after that call are not picked up in this process.
     */
    private var consentConfig: ConsentConfig? = null
    private var fallbackConfig: ConsentConfig? = null

    /**
     * Returns the remote string for the key built from a fixed prefix plus type.key, or "" when
     * that string is empty. Logging runs only while StyledText.isNotLocked() is true.
     */
    private fun loadConfigJson(context: Context, type: ConfigType): String {
        var result = ""
        val json = RemoteConfig.getRemoteString(
            context,
            StringDecoder.decode("EmQrYx1uD2kJXw==", "testflag") + type.key,
            ""
        )
        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logError(logTag, StringDecoder.decode("EmQrYx1uD2kJXw==", "testflag") + type.key + StringDecoder.decode("Uzog", "testflag") + json)
        }
        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logDebug(StringDecoder.decode("N2USaQZfG2UZYRVkOWYabGw=", "testflag"), StringDecoder.decode("EmQrYx1uD2kJXw==", "testflag") + type.key + StringDecoder.decode("Uzog", "testflag") + json)
        }
        if (!TextUtils.isEmpty(json)) {
            result = json
        }
        return result
    }

    /**
     * Starts from the preset instance for the type and overwrites three of its fields. In valid
     * JSON, a missing key gives 0 or false through optInt and optBoolean. Malformed JSON leaves
     * the fields unchanged and still returns the instance.
     */
    private fun parseConfig(type: ConfigType, json: String): ConsentConfig {
        val config = when (type) {
            ConfigType.CONSENT -> ConsentConfig.DEFAULT
            ConfigType.FALLBACK -> ConsentConfig.FALLBACK
        }

        try {
            val jsonObject = JSONObject(json)
            config.version = jsonObject.optInt(StringDecoder.decode("AWUFdRdzHV8aaQplOW8adA==", "testflag"))
            config.formDelay = jsonObject.optInt(StringDecoder.decode("EGEXaBdfHWkDZThvE3Q=", "testflag"))
            config.isEnabled = jsonObject.optBoolean(StringDecoder.decode("EmQrYRBsZQ==", "testflag"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return config
    }


    fun getConsentConfig(context: Context): ConsentConfig {
        if (consentConfig == null) {
            val json = loadConfigJson(context, ConfigType.CONSENT)
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logError(StringDecoder.decode("IWUDYQBkKGRDcgJtCXQKQwhuV2ln", "testflag"), StringDecoder.decode("lpzc58i/gIXj59quXCA=", "testflag") + json)
            }

            consentConfig = if (json == "") {
                ConsentConfig.DEFAULT
            } else {
                parseConfig(ConfigType.CONSENT, json)
            }
        }
        return consentConfig!!
    }

    fun getFallbackConfig(context: Context): ConsentConfig {
        if (fallbackConfig == null) {
            val json = loadConfigJson(context, ConfigType.FALLBACK)
            fallbackConfig = if (json == "") {
                ConsentConfig.FALLBACK
            } else {
                parseConfig(ConfigType.FALLBACK, json)
            }
        }
        return fallbackConfig!!
    }
}
