/*
 * Wraps Mobile Ads SDK setup and routes ad logging to the hooks held in callbacks. initialize has
 * to run before ads load; in debug builds it first registers this device as a test device using a
 * hash of its Android ID. The three log methods do their local printing and then forward to
 * whichever hook is set, doing nothing further when that hook is null.
 */
package app.ads

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import app.config.DebugFlags
import app.utils.MD5Utils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

object AdManager {

    val callbacks = AdCallbacks()

    val instance: AdManager get() = this

    private fun configureTestDevices(context: Context) {
        val deviceId = getHashedAndroidId(context)
        val testDeviceIds = listOf(deviceId)
        // The test device configuration is applied globally before MobileAds.initialize runs, so
        // it covers every request made after setup.
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)
    }

    private fun getHashedAndroidId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return MD5Utils().getMD5(androidId).uppercase()
    }

    fun initialize(context: Context, callback: (() -> Unit)?) {
        try {
            if (DebugFlags.isDebug)
                configureTestDevices(context)
            MobileAds.initialize(context) {
                // The callback runs only once the SDK reports initialization complete; if setup
                // throws, the exception is printed and the callback may never run.
                callback?.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logMessage(context: Context?, msg: String) {
        if (DebugFlags.isDebug) Log.e("ad_log", msg)
        // A null context still gets the debug log line, but logCallback needs a non-null Context,
        // so it is skipped.
        context ?: return
        callbacks.logCallback?.invoke(context, msg)
    }

    fun logException(context: Context?, e: Throwable) {
        e.printStackTrace()
        // Unlike logMessage, the error hook accepts a null context and is called even without one.
        callbacks.errorCallback?.invoke(context, e)
    }

    fun logEvent(context: Context?, bundle: Bundle) {
        callbacks.eventCallback?.invoke(context, bundle)
    }
}
