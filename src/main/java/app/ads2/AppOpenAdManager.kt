/*
 * Loads one app open ad at a time, keeps it with its load time, and shows it full screen only
 * while it is under four hours old. requestAd starts a load unless one is already running or a
 * fresh ad is held. The load callback stores the ad, stamps loadTime and hooks up paid-event
 * logging. showAd attaches a content callback that forwards events to the inherited listener and
 * calls destroy when the ad is dismissed or fails to show, so each ad is shown once and a new
 * requestAd is needed afterwards.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import app.ads.AdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

abstract class AppOpenAdManager : BaseAdLoader() {
    /**
     * Held from onAdLoaded until destroy; a non-null value alone does not make the ad showable,
     * since isAdAvailable also checks its age.
     */
    private var appOpenAd: AppOpenAd? = null

    /**
     * Blocks a second showAd while one ad is presenting; it is set just before show and cleared
     * only by destroy, which the dismiss and failure callbacks call.
     */
    private var isShowingAd = false

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private var loadTime: Long = 0

    /**
     * Resets the per-ad state so that isAdAvailable turns false and requestAd may load again.
     * loadTime is left unchanged, which has no effect because availability also needs a non-null
     * ad.
     */
    fun destroy(context: Context) {

        try {
            isShowingAd = false
            setLoading(false)
            appOpenAd = null
            AdManager.logMessage(context, "$tag :destroy")
        } catch (e: Throwable) {
            e.printStackTrace()
            AdManager.logException(context, e)
        }
    }


    /** Displays the app open ad if one is available. */
    fun showAd(activity: Activity) {

        val context = activity.applicationContext
        if (isShowingAd) {
            AdManager.logMessage(context, "$tag The app open ad is already showing.")
            return
        }
        if (!isAdAvailable) {
            AdManager.logMessage(context, "$tag The app open ad is not ready yet.")
            return
        }

        AdManager.logMessage(context, "$tag Will show ad.")

        // The callback is attached on each showing. Dismiss and show failure both call destroy
        // before notifying the listener, so isReady is already false when onAdClosed arrives.
        if (appOpenAd != null) {
            appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    destroy(context)
                    AdManager.logMessage(context, "$tag onAdDismissedFullScreenContent.")
                    listener?.onAdClosed()
                }

                override fun onAdShowedFullScreenContent() {
                    AdManager.logMessage(context, "$tag onAdShowedFullScreenContent.")
                    listener?.onAdShowingChanged(true)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    destroy(context)
                    AdManager.logMessage(context, "$tag onAdFailedToShowFullScreenContent: " + adError.getMessage())
                    listener?.onAdClosed()
                }

                override fun onAdClicked() {
                    listener?.onAdClicked()
                    AdManager.logMessage(context, "$tag onAdClicked.")
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    listener?.onAdImpression()
                    AdManager.logMessage(context, "$tag onAdImpression.")
                }
            }
        }
        try {
            AdManager.logMessage(context, "$tag :show")
            // Set before show so that a repeated call during presentation returns early; if show
            // throws, destroy in the catch clears it again so later calls are not blocked.
            isShowingAd = true
            appOpenAd?.show(activity)
        } catch (e: Exception) {
            AdManager.logException(context, e)
            destroy(context)
        }
    }


    private val isAdAvailable: Boolean
        /** Check if ad exists and can be shown.  */
        get() =// An ad loaded more than four hours ago counts as expired.
            appOpenAd != null && wasLoadedWithinHours(4)

    /**
     * Compares the milliseconds elapsed since loadTime with numHours hours. With 4 the limit is
     * 14,400,000 ms: an ad loaded 3 h 59 min ago (14,340,000 ms) passes, and one loaded exactly 4
     * h ago does not.
     */
    private fun wasLoadedWithinHours(numHours: Long): Boolean {
        val dateDifference: Long = (Date()).time - loadTime
        val numMilliSecondsPerHour: Long = 3600000 //1000 * 60 * 60
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    open val isReady: Boolean
        get() = isAdAvailable


    /**
     * Load an ad.
     *
     * @param activity the activity that shows the app open ad.
     */
    open fun loadAd(activity: Activity) {
        requestAd(activity.applicationContext)
    }

    /**
     * Request an ad.
     */
    fun requestAd(context: Context) {
        // An expired ad does not count as available, so it does not block a new load; onAdLoaded
        // then replaces it with the new ad.
        if (isLoading || isAdAvailable) return

        AdManager.logMessage(context, "$tag start load .")
        setLoading(true)
        val adRequest = AdRequest.Builder().build()
        listener?.onAdLoadStarted(context)
        // Every request asks for portrait orientation.
        AppOpenAd.load(
            context,
            this.getAdUnitId(context), adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    setLoading(false)
                    // Uses the same epoch-millisecond clock as Date().time in
                    // wasLoadedWithinHours, so their difference is the ad's age in milliseconds.
                    loadTime = System.currentTimeMillis()
                    listener?.onAdLoaded(context)
                    AdManager.logMessage(context, "$tag onAdLoaded .")
                    // Revenue events from this ad are logged with the ad unit id, the mediation
                    // adapter class name and the format tag OPEN.
                    ad.onPaidEventListener = OnPaidEventListener { adValue: AdValue ->
                        logPaidEvent(
                            context,
                            adValue,
                            getAdUnitId(context),
                            ad.getResponseInfo().mediationAdapterClassName,
                            "OPEN"
                        )
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    setLoading(false)
                    // destroy also drops any earlier expired ad, so after a failed load nothing is
                    // held until the next successful load.
                    destroy(context)
                    listener?.onAdFailedToLoad(adError.getMessage())
                    AdManager.logMessage(
                        context,
                        tag + " onAdFailedToLoad: code: " + adError.getCode() + adError.getMessage()
                    )
                }
            }
        )
    }

}
