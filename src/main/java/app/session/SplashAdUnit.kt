/*
 * Adapts InterstitialAdManager to the splash waterfall. The constructor registers one AdListener
 * that turns load, failure, visibility and close events into AdEventListener calls. State is three
 * fields: loadTried (set by load, cleared by clearLoadTried), closeRequested (set by start,
 * cleared on close or when nothing shows), and the one-shot callback handed to start.
 */
package app.session

import android.app.Activity
import android.content.Context
import app.ads.AdListener
import app.ads2.InterstitialAdManager
import app.ads3.AdEventListener
import app.callbacks.ActivityCallback

/**
 * One unit of the splash waterfall (app.ads3.AdManager): an interstitial ad that reports its
 * load, show and dismissal to the waterfall. A unit has "load tried" once loading was tried in the
 * current pass, is "skipped" while its load is under way, and "close requested" while its ad shows.
 */
abstract class SplashAdUnit(private val events: AdEventListener) : InterstitialAdManager() {
    private var loadTried = false
    private var closeRequested = false
    private var callback: ActivityCallback? = null

    /** The unit's key, also its event key towards the waterfall. */
    abstract val unitKey: String

    private val adEvents = object : AdListener() {
        override fun onAdLoaded(ctx: Context?) {
            // Every successful load asks the waterfall to refresh.
            events.onAdRefresh()
        }

        override fun onAdFailedToLoad(msg: String?) {
            // A failed load reports this unit's key.
            events.onAdEvent(unitKey)
        }

        override fun onAdShowingChanged(anyShown: Boolean) {
            // Once nothing is showing, closeRequested is cleared, so isReady can return true again
            // after a later load.
            if (!anyShown) closeRequested = false
            events.onVisibilityChanged(anyShown)
        }

        override fun onAdClosed() {
            closeRequested = false
            // The callback is taken and nulled before it is called, so it runs at most once per
            // start.
            val closed = callback
            callback = null
            closed?.onAdClosed()
            events.onAdDismissed()
        }
    }

    init {
        // Registering in init means events are reported from the first load on.
        setListener(adEvents)
    }

    override fun getAdUnitCode(): String = unitKey

    fun clearLoadTried() {
        loadTried = false
    }

    fun isLoadTried(): Boolean = loadTried

    fun load(activity: Activity) {
        // Marked before loading, so a load that fails still counts as tried in this pass.
        loadTried = true
        loadWithActivity(activity)
    }

    fun shouldSkipAd(): Boolean = isLoading

    fun isBaseReady(): Boolean = isLoaded()

    /**
     * Unlike isBaseReady, this refuses while this unit's own ad is on screen.
     */
    fun isReady(): Boolean = isLoaded() && !closeRequested

    fun isCloseRequested(): Boolean = closeRequested

    fun resetAd() {
        destroyAd()
    }

    /** Shows this unit's ad; false when none is loaded. The callback hears when it closes. */
    fun start(activity: Activity, callback: ActivityCallback): Boolean {
        if (!isReady()) return false
        // The callback is stored before showing, so a close that fires during showAd still finds
        // it.
        this.callback = callback
        closeRequested = true
        showAd(activity)
        return true
    }
}
