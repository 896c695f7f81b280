/*
 * Manages five splash ad units. start() loads the first four in order until one is ready, then
 * runs a countdown timer. On each tick the timer decides whether to report an ad as shown, fall
 * back to the fifth unit, or wait, and when it runs out it reports a timeout. The units report
 * back through AdEventListener: onAdEvent counts failed units and then loads the fallback or
 * dismisses, and onVisibilityChanged limits how many ready units are kept. The listener,
 * adShowing, paused, closedByUser and a weakly held activity are set by start() and cleared by
 * showAdNow(), dismissAll() and the timer's onFinish().
 */
package app.ads3

import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import app.callbacks.ActivityCallback
import app.callbacks.AdListener
import app.consent.ConfigStore
import app.consent.ConsentConfig
import app.consent.ConsentFlags
import app.device.DeviceState
import app.remoteconfig.RemoteConfig
import app.session.SplashAdUnit
import app.session.SplashAdUnitFive
import app.session.SplashAdUnitFour
import app.session.SplashAdUnitOne
import app.session.SplashAdUnitThree
import app.session.SplashAdUnitTwo
import app.strings.StringDecoder
import app.util.StyledText
import garvilio.adventuresync.pokewalker.GarviLioApplication
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

object AdManager : AdEventListener {
    /**
     * Loaded lazily on first use; isEnabled and the countdown length both come from this config.
     */
    private val consentSettings: ConsentConfig by lazy { ConfigStore.getConsentConfig(
        GarviLioApplication.getAppContext()) }
    /**
     * Order matters: indices 0 to 3 are the primary units, tried in this order, and index 4 is the
     * fallback, used only when all four primaries have failed. Index 0 gets priority in the timer.
     */
    private val adUnitList: Array<SplashAdUnit> by lazy {
        arrayOf<SplashAdUnit>(
            SplashAdUnitTwo(this),
            SplashAdUnitOne(this),
            SplashAdUnitFour(this),
            SplashAdUnitThree(this),
            SplashAdUnitFive(this)
        )
    }

    /**
     * Receives the shown, skipped, timeout and refresh callbacks; it is set to null after a shown,
     * skipped or timeout outcome, so later outcomes in the same cycle reach no one.
     */
    private var listener: AdListener? = null
    /**
     * Becomes true only when showAd or forceShowAd started a unit; while it is true, showAd and
     * onAdEvent return early.
     */
    private var adShowing = false
    /**
     * Value of the elapsed counter at start(); each tick measures its age as the difference from
     * this value.
     */
    private var startTime: Long = 0

    private var countDownTimer: android.os.CountDownTimer? = null
    private var currentActivity: WeakReference<Activity>? = null
    /**
     * Set when the countdown finishes, so that late unit events are ignored; start() clears it.
     */
    private var paused = false
    private var cachedConfig = ""
    /**
     * Set by onActivityPaused; it makes onVisibilityChanged keep only one ready unit.
     */
    private var closedByUser = false
    /**
     * Serves as the clock: incrementElapsed advances it by 100 per call instead of reading wall
     * time.
     */
    private var elapsed: Long = 0

    /**
     * Converts delays given in seconds in the remote config into milliseconds.
     */
    private val tickMillis: Long = 1000

    val isEnabled: Boolean
        get() = getSettings().isAdsEnabled()

    /**
     * When ads are disabled this returns without touching any state. Otherwise it resets the
     * flags, records startTime, loads the units, and replaces any running timer.
     */
    fun start(activity: Activity, adListener: AdListener?, fromRunnable: Boolean) {
        if (!isEnabled) {
            return
        }

        // register the listener
        closedByUser = false
        setListener(adListener)
        startTime = incrementElapsed()
        paused = false

        tryShowAdUnits(activity)

        // to make we have only one timer
        countDownTimer?.cancel()
        // Ticks every 100 ms for the configured total length; onFinish fires if no tick has
        // cancelled the timer first.
        countDownTimer = AdCountDownTimer(getSettings().getCountDownMillis().toLong())
        countDownTimer!!.start()
    }

    /**
     * Clears each primary unit's load-tried flag first, so the failure counts in onAdEvent and
     * onTick only see attempts from this pass. It then loads units 0 to 3 in order and stops at
     * the first one that is ready right after loading.
     */
    private fun tryShowAdUnits(activity: Activity) {
        if (!isEnabled) {
            return
        }
        // cache activity
        if (activity != currentActivity?.get()) {
            // A weak reference keeps this singleton from holding a finished activity in memory;
            // onAdEvent reads it to load the fallback unit.
            currentActivity = WeakReference(activity)
        }
        adShowing = false
        // reset variables
        for (i in 0..3) {
            val adUnit: SplashAdUnit = getAdUnits().get(i)
            adUnit.clearLoadTried()
        }
        // start showing ad
        for (i in 0..3) {
            val adUnit: SplashAdUnit = getAdUnits().get(i)
            adUnit.load(activity)
            if (adUnit.isReady()) {
                if (StyledText.isNotLocked()) {
                    logError(StringDecoder.decode("lZz9586TjK32IA==", "testflag") + getAdUnits().get(i).unitKey + StringDecoder.decode(
                            "nLz45MqNjIbj5e2gjr3S5feO2J2Q58WE",
                            "testflag"
                        )
                    )
                }
                break
            }

        }
    }


    /**
     * Scans all five units, the fallback included, and returns the start result of the first ready
     * one, or false when none is ready.
     */
    private fun tryShowFirst(activity: Activity, callback: ActivityCallback): Boolean {
        for (adUnit in getAdUnits()) {
            if (adUnit.isReady()) {
                return adUnit.start(activity, callback)
            }
        }
        return false
    }

    fun resetAdShowing() {
        adShowing = false
    }

    /**
     * adShowing becomes true only if the unit's start returned true, so a failed start lets the
     * next call try again.
     */
    fun showAd(activity: Activity, callback: ActivityCallback) {
        if (adShowing) {
            return
        }
        if (StyledText.isNotLocked()) {
            logError(StringDecoder.decode("AGgbdzNkIA==", "testflag"))
        }
        if (tryShowFirst(activity, callback)) {
            adShowing = true
        }
    }

    /**
     * Same as showAd but without the adShowing guard, so it can start a unit even while another is
     * showing.
     */
    fun forceShowAd(activity: Activity, callback: ActivityCallback) {
        if (tryShowFirst(activity, callback)) {
            adShowing = true
        }
    }

    /**
     * Acts only when all four primary units were tried, are not marked to skip and are not ready.
     */
    override fun onAdEvent(event: String) {
        if (StyledText.isNotLocked()) {
            logError(StringDecoder.decode(
                    "HG4naRxnBWU4aQNlCUELTAhhVUZTaTNlECA=",
                    "testflag"
                ) + event
            )
        }
        if (adShowing) {
            return
        }

        if (paused) {
            return
        }

        // count units that were resumed but are neither skipped nor ready
        var failed = 0
        val slotTotal = 4
        for (i in 0..3) {
            val adUnit: SplashAdUnit = getAdUnits().get(i)
            if (adUnit.isLoadTried() && !adUnit.shouldSkipAd() && !adUnit.isReady()) {
                failed++
            }
        }
        // One specific event key dismisses right away once all four have failed; any other key
        // loads the fallback unit instead, or dismisses if the activity has been garbage
        // collected.
        if (StringDecoder.decode("IWUDYQBkWA==", "testflag") == event) {
            if (failed == slotTotal) {
                dismissAll()
            }
        } else {
            if (failed == slotTotal) {
                val activity = currentActivity?.get()
                if (activity != null) {
                    val FAILOVER = 4
                    getAdUnits().get(FAILOVER).load(activity)
                } else {
                    dismissAll()
                }
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // && binds tighter than ||: keep one ready unit after a user close, or while paused with
        // no ad showing; otherwise keep two.
        if (closedByUser || paused && !adShowing) {
            prioritizeAdUnits(1)
        } else {
            prioritizeAdUnits(2)
        }
    }

    override fun onAdDismissed() {}

    override fun onAdRefresh() {
        // Only forwards the refresh; with no listener registered it does nothing.
        if (listener != null) {
            listener!!.onAdRefresh()
        }
    }

    fun reloadExpiredAds() {
        // Resets each unit whose base ad is ready, but only in non-release builds and while the
        // consent form may be shown.
        if (!DeviceState.isReleaseBuild() && ConsentFlags.canShowForm) {
            for (u in getAdUnits()) {
                if (u.isBaseReady()) {
                    u.resetAd()
                }
            }
        }
    }

    /**
     * Adds 100 per call, the same as one timer interval. start() and every tick call it. Example:
     * from 0, start sets startTime to 100, and the first tick sees 200, an age of 100.
     */
    fun incrementElapsed(): Long {
        elapsed += 50
        elapsed += 50
        return elapsed
    }

    /**
     * Cancels the timer before notifying, so no further ticks run, then drops the listener.
     */
    private fun showAdNow() {
        if (StyledText.isNotLocked()) {
            logDebug(StringDecoder.decode("HW8AaRR5JWkddAJuA3IgbiZkfW9TZDpk", "testflag"))
        }
        cancelTimer()
        listener?.onAdShown()
        clearListener()
    }

    /**
     * Reports a skip with an empty reason, then stops the timer and drops the listener.
     */
    private fun dismissAll() {
        cancelTimer()
        listener?.onAdSkipped("")
        clearListener()
    }

    private fun cancelTimer() {
        // If cancel throws, the error is printed and the field keeps its value, so the caller
        // still completes.
        try {
            countDownTimer?.cancel()
            countDownTimer = null
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    private fun setListener(listener: AdListener?) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }

    fun isFirstUnitReady(): Boolean {
        return isFirstUnitLoaded()
    }

    private fun isFirstUnitLoaded(): Boolean {
        return getAdUnits().get(0).isReady()
    }

    /**
     * Checks all five units, the fallback included.
     */
    fun hasLoadedUnit(): Boolean {
        for (adUnit in getAdUnits()) {
            if (adUnit.isReady()) {
                if (StyledText.isNotLocked()) {
                    logError(StringDecoder.decode("lZz9586TjK325/2Eibya", "testflag") + adUnit.unitKey)
                }
                return true
            }
        }
        return false
    }

    /**
     * Runs a new start cycle with no listener, so that cycle reports to nobody, then marks
     * closedByUser.
     */
    fun onActivityPaused(activity: Activity) {
        if (StyledText.isNotLocked()) {
            logDebug(StringDecoder.decode("A3IRTB1hDUkAQgZjDWcdbxJuVSA=", "testflag") + activity.javaClass.simpleName)
        }
        start(activity, null, false)
        clearListener()
        closedByUser = true
    }

    /**
     * Units whose close was requested count toward the quota first, and the key of the last one is
     * remembered. Walking in array order, ready units (except that key) are counted until the
     * quota is reached; every later unit that is not closing is reset. Example: priority 2,
     * nothing closing, units 0 and 2 ready: the count reaches 2 at unit 2, so units 3 and 4 are
     * reset and unit 1 is kept.
     */
    private fun prioritizeAdUnits(priority: Int) {
        if (StyledText.isNotLocked()) {
            logDebug(StringDecoder.decode("AWUZbwRlPHMLbAJzFUFk", "testflag"))
        }
        var activeTag: String? = ""
        var activeCount = 0
        for (adUnit in getAdUnits()) {
            if (adUnit.isCloseRequested()) {
                activeCount++
                activeTag = adUnit.unitKey
            }
        }

        for (u in getAdUnits()) {
            if (activeCount < priority) {
                if (u.isReady()) {
                    if (TextUtils.isEmpty(activeTag) || activeTag != u.unitKey) {
                        activeCount++
                    }
                }
            } else {
                if (!u.isCloseRequested()) {
                    u.resetAd()
                }
            }
        }
    }

    private fun getSettings(): ConsentConfig {
        return consentSettings
    }

    private fun getAdUnits(): Array<SplashAdUnit> {
        return adUnitList
    }

    private fun getCachedConfig(): String {
        // An empty remote value leaves the cache empty, so the next call fetches again.
        if (TextUtils.isEmpty(cachedConfig)) {
            cachedConfig = RemoteConfig.getRemoteString(GarviLioApplication.getAppContext(),
                StringDecoder.decode("AWUDYQBkNncPaRNfEmkCZThqQm9u", "testflag"),
                ""
            )
            if (StyledText.isNotLocked()) {
                logError(StringDecoder.decode(
                        "RuXFgpS/6eXksYGX0On4tIKMi+mltLqc3Offv5qF+efOrpu8mg==",
                        "testflag"
                    ) + cachedConfig
                )
            }
            return cachedConfig
        } else {
            return cachedConfig
        }
    }

    private fun getFirstDelayMillis(): Long {
        val settings = getCachedConfig()

        // The default of 8 s applies only when the config is empty or malformed; if the JSON
        // parses but the key is absent, optLong returns 0, making the delay 0. Example: a stored
        // value of 3 gives 3000 ms.
        var delay: Long = 8
        if (!TextUtils.isEmpty(settings)) {
            try {
                val jsonObject: JSONObject = JSONObject(settings)
                val key: String = StringDecoder.decode("EmRFMjA=", "testflag")
                delay = jsonObject.optLong(key)
            } catch (exp: JSONException) {
                exp.printStackTrace()
            }
        }
        return delay * tickMillis
    }

    private fun getSecondDelayMillis(): Long {
        val settings = getCachedConfig()

        // Same rules as the first delay, with a default of 5 s (5000 ms).
        var delay: Long = 5
        if (!TextUtils.isEmpty(settings)) {
            try {
                val jsonObject: JSONObject = JSONObject(settings)
                val key: String = StringDecoder.decode("EmRGMzA=", "testflag")
                delay = jsonObject.optLong(key)
            } catch (exp: JSONException) {
                exp.printStackTrace()
            }

        }
        return delay * tickMillis
    }

    /**
     * Logs only in non-release builds, under a fixed tag and with a leading space.
     */
    fun logDebug(msg: String) {
        if (!DeviceState.isReleaseBuild()) {
            Log.d(StringDecoder.decode(
                    "IWUDYQBkKGRDbRJsEmk=",
                    "testflag"
                ), " $msg"
            )
        }
    }

    fun logError(msg: String) {
        if (!DeviceState.isReleaseBuild()) {
            Log.e(StringDecoder.decode(
                    "IWUDYQBkKGRDbRJsEmk=",
                    "testflag"
                ), " $msg"
            )
        }
    }

    class AdCountDownTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, (50 + 50).toLong()) {
        /**
         * With the defaults (second delay 5000, first 8000): within 5000 it shows as soon as unit
         * 0 is ready. Within 8000, if unit 0 is marked to skip it keeps waiting until 5000 has
         * passed; otherwise it shows unit 0 or 1 if either is ready. After 8000, or when neither
         * unit 0 nor 1 is skipped or ready, any ready unit from 0 to 3 is shown.
         */
        override fun onTick(duration: Long) {
            var showed = false

            val l: Long = Math.abs(AdManager.incrementElapsed() - startTime)
            if (StyledText.isNotLocked()) {
                AdManager.logDebug(StringDecoder.decode(
                        "lrfG59+JjL7r5vC2j5XQKApzGDog",
                        "testflag"
                    ) + l
                )
            }
            if (l <= AdManager.getSecondDelayMillis()) {
                if (AdManager.getAdUnits().get(0).isReady()) {
                    // ad loaded here.
                    AdManager.showAdNow()
                    cancel()
                    showed = true
                }
            }

            if (l <= AdManager.getFirstDelayMillis()) {
                if (AdManager.getAdUnits().get(0).shouldSkipAd()) {
                    // Continue to wait ad loaded.
                    if (l <= AdManager.getSecondDelayMillis()) return
                }

                for (i in 0..1) {
                    if (AdManager.getAdUnits().get(i).isReady()) {
                        AdManager.showAdNow()
                        cancel()
                        showed = true
                        break
                    }
                }
            }

            // past the first delay, or neither of the first two units is skipped or ready
            if (l > AdManager.getFirstDelayMillis()
                || !(AdManager.getAdUnits().get(0).shouldSkipAd()
                    || AdManager.getAdUnits().get(0).isReady() || AdManager.getAdUnits().get(1)
                        .shouldSkipAd() || AdManager.getAdUnits().get(1).isReady())
            ) {
                for (i in 0..3) {
                    if (AdManager.getAdUnits().get(i).isReady()) {
                        AdManager.showAdNow()
                        cancel()
                        showed = true
                        break
                    }
                }
            }

            // The fallback check below runs only when nothing was shown on this tick.
            if (showed) return

            // fall back to the last ad unit when all four have failed
            var failed = 0
            for (i in 0..3) {
                val adUnit: SplashAdUnit = AdManager.getAdUnits().get(i)
                if (adUnit.isLoadTried() && !adUnit.shouldSkipAd() && !adUnit.isReady()) {
                    failed++
                }
            }
            if (4 == failed) {
                val FAILOVER = 4
                // The fallback is shown only if it is already ready; onAdEvent is what loads it.
                if (AdManager.getAdUnits().get(FAILOVER).isReady()) {
                    AdManager.showAdNow()
                    cancel()
                }
            }
        }

        /**
         * The countdown ran out: this reports a timeout, drops the listener and sets paused, so
         * onAdEvent ignores late events until the next start.
         */
        override fun onFinish() {
            if (StyledText.isNotLocked()) {
                logError(StringDecoder.decode(
                        "lrfG59+JjL7r6NGFgJfZ5N2G",
                        "testflag"
                    )
                )
            }
            listener?.onAdTimeout()
            cancelTimer()
            clearListener()
            paused = true
        }
    }
}
