/*
 * Loads and shows an app-open ad and reports each stage to the tracker obtained from
 * FlutterPluginHost. requestAd either attaches the shared listener and starts a load, or, if an ad
 * is already loaded, reports a successful load again without reloading. tryShowAd later shows the
 * loaded ad or sends a splash host on to its next page. Because a close or a failure destroys the
 * ad, requestAd has to be called again before another ad can be shown.
 */
package app.ads.open

import android.app.Activity
import android.content.Context
import app.ads.AdListener
import app.ads2.InterstitialAdManager
import app.bridge.FlutterPluginHost
import app.bridge.SplashHostApi
import app.strings.StringDecoder
import app.util.DebugLogger
import app.util.StyledText

/**
 * Base for app-open ads. One shared listener sends tracker reports, and both onAdClosed and
 * onAdFailedToLoad end in dismissAd, which tears the ad down.
 */
abstract class AppOpenAdBase : InterstitialAdManager() {
    private var lastAdTime: Long = 0

    /**
     * Only requestAd installs this listener, and only when no ad is loaded. Every tracker report
     * in it uses the same encoded key, and it sends nothing when getTracker returns null.
     */
    private val callback = object : AdListener() {
        override fun onAdClicked() {
            super.onAdClicked()
            if (StyledText.isNotLocked()) {
                logDebug(StringDecoder.decode("lILN5fW7jLnR5faK", "testflag"))
            }
        }

        override fun onAdClosed() {
            super.onAdClosed()
            if (StyledText.isNotLocked()) {
                logDebug(StringDecoder.decode("loXH6eWtjLnR5faK", "testflag"))
            }
            // A close goes through reportStart, while load outcomes are sent through reportSave.
            FlutterPluginHost.getTracker()?.reportStart(StringDecoder.decode("AHAYYQFoNmYbbAtfB2Q=", "testflag")) { }
            dismissAd()
        }

        override fun onAdFailedToLoad(message: String?) {
            super.onAdFailedToLoad(message)
            if (StyledText.isNotLocked()) {
                logDebug(StringDecoder.decode("lorU6M+9jKTf6NOlibya", "testflag") + message)
            }
            // false marks a failed load, and onAdLoaded reports true under the same key.
            FlutterPluginHost.getTracker()?.reportSave(StringDecoder.decode("AHAYYQFoNmYbbAtfB2Q=", "testflag"), false) { }
            dismissAd()
        }

        override fun onAdLoaded(context: Context?) {
            super.onAdLoaded(context)
            if (StyledText.isNotLocked()) {
                logDebug(StringDecoder.decode("lorU6M+9j4j+5e2f", "testflag"))
            }
            FlutterPluginHost.getTracker()?.reportSave(StringDecoder.decode("AHAYYQFoNmYbbAtfB2Q=", "testflag"), true) { }
            lastAdTime = System.currentTimeMillis()
        }

        override fun onAdShowingChanged(enabled: Boolean) {
            super.onAdShowingChanged(enabled)
            // The showing flag is passed straight through to reportDestroy, whether it is true or
            // false.
            FlutterPluginHost.getTracker()?.reportDestroy(StringDecoder.decode("AHAYYQFoNmYbbAtfB2Q=", "testflag"), enabled) { }
        }
    }

    /**
     * Callers also check isNotLocked before they build the message, so no string decoding happens
     * while logging is locked.
     */
    private fun logDebug(message: String) {
        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logError(StringDecoder.decode("EmQrbB1nRD49cAthFWgpdQtscGQ=", "testflag"), message)
        }
    }

    override fun loadWithActivity(activity: Activity) {
        super.loadWithActivity(activity)
    }

    fun requestAd(activity: Activity) {
        // A loaded ad is kept as it is: the tracker is told of a successful load again, and the
        // listener is not touched.
        if (isLoaded()) {
            FlutterPluginHost.getTracker()?.reportSave(StringDecoder.decode("AHAYYQFoNmYbbAtfB2Q=", "testflag"), true) { }
        } else {
            // The listener is set before the load starts, so that the load result reaches the
            // tracker reports.
            setListener(callback)
            if (StyledText.isNotLocked()) {
                logDebug(StringDecoder.decode("GmQ6", "testflag") + getAdUnitId(activity))
            }
            loadWithActivity(activity)
        }
    }

    fun dismissAd() {
        // The listener is detached before destroyAd, so the next requestAd must attach it again.
        setListener(null)
        if (StyledText.isNotLocked()) {
            logDebug(StringDecoder.decode("mpT05t2BjLnR5faK", "testflag"))
        }
        destroyAd()
    }

    fun tryShowAd(activity: Activity) {
        // Showing needs a loaded ad and an activity that is neither finishing nor destroyed.
        // Otherwise the splash (a SplashHostApi) moves on to its next page, and any other
        // activity is left as it is.
        if (isLoaded() && !activity.isFinishing && !activity.isDestroyed) {
            showAd(activity)
        } else if (activity is SplashHostApi) {
            activity.goToNextPage()
        }
    }
}
