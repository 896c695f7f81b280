/*
 * Loads one rewarded ad, shows it full screen, and forwards the user's reward to a separately set
 * RewardListener. requestAd creates a fresh show callback and load callback on each call. The load
 * callback attaches the show callback, stores the ad and hooks up paid-event logging. showAd
 * presents the stored ad, and the dismiss and show-failure callbacks call clearRewardedAd, so each
 * ad serves one showing and the next requestAd can load again. Lifecycle events go to the
 * inherited listener; rewards go only to rewardListener.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import app.ads.AdManager
import app.ads.RewardListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

abstract class RewardedAdManager : BaseAdLoader() {


    
    private var rewardedAd: RewardedAd? = null
    private var rewardListener: RewardListener? = null

    /**
     * Detaches the show callback before dropping the ad and always clears the loading flag, so it
     * also serves as the reset after a failed load.
     */
    fun clearRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd?.fullScreenContentCallback = null
            rewardedAd = null
        }

        setLoading(false)
    }





    /**
     * Checks only that an ad is held, with no age limit, so a stored ad stays ready until it is
     * shown or cleared.
     */
    open val isReady: Boolean
        get() {
            return rewardedAd != null
        }

    /**
     * 装载广告
     */
    open fun loadAd(activity: Activity) {
        requestAd(activity.applicationContext)
    }

    /**
     * Kept apart from the inherited listener; passing null stops reward delivery while other
     * events still reach listener.
     */
    fun setRewardListener(listener: RewardListener?) {
        this.rewardListener = listener
    }


    /**
     * Called from the show lambda in showAd each time the SDK grants a reward.
     */
    private fun onUserEarnedReward(context: Context, ctrl: RewardedAdManager, it: RewardItem) {
        AdManager.logMessage(context, ctrl.tag + " onRewarded")
        ctrl.rewardListener?.onRewarded()
    }

    /**
     * Returns at once while an ad is held or a load is running. Otherwise the loading flag ends up
     * true only if RewardedAd.load returned without throwing.
     */
    fun requestAd(ctx: Context) {
        if (isLoading) return
        if (isReady) return

        val ctrl = this@RewardedAdManager
        val context = ctx.applicationContext

        var success = true
        val adRequest = AdRequest.Builder().build()
        // Created per request and attached in onAdLoaded, so each ad gets callbacks bound to the
        // context of the request that loaded it.
        val showAdCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // Clearing first makes isReady false before the listener receives onAdClosed, so a
                // reload started from there is not ignored.
                clearRewardedAd()
                if (ctrl.listener != null) ctrl.listener!!.onAdClosed()
                AdManager.logMessage(context, ctrl.tag + " onAdDismissedFullScreenContent")
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                super.onAdFailedToShowFullScreenContent(error)
                clearRewardedAd()
                if (listener != null) listener!!.onAdClosed()
                AdManager.logMessage(
                    context,
                    "$tag onAdFailedToShowFullScreenContent: ${error.message}"
                )
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                if (listener != null) listener!!.onAdShowingChanged(true)
                AdManager.logMessage(context, "$tag onAdShowedFullScreenContent")
            }

            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
                if (listener != null) listener!!.onAdClicked()
                AdManager.logMessage(context, "$tag onAdClicked")
            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                if (listener != null) listener!!.onAdImpression()
                AdManager.logMessage(context, "$tag onAdImpression")
            }
        }
        val loadCallback: RewardedAdLoadCallback =
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    setLoading(false)
                    clearRewardedAd()
                    if (listener != null) listener!!.onAdFailedToLoad(adError.getMessage())
                    AdManager.logMessage(
                        context,
                        tag + " errorCode " + adError.getCode()
                                + " onRewardedAdFailedToLoad: " + adError.getMessage()
                    )
                }

                // The show callback is attached before the ad is stored, so every ad that showAd
                // can reach already reports dismissal and show failure.
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    rewardedAd.setFullScreenContentCallback(showAdCallback)
                    this@RewardedAdManager.rewardedAd = rewardedAd
                    setLoading(false)
                    if (listener != null) listener!!.onAdLoaded(context)
                    AdManager.logMessage(
                        context,
                        tag + " onRewardedAdLoaded"
                    )

                    // Revenue is logged with format REWARDED and the adapter class name from the
                    // ad's response.
                    rewardedAd.setOnPaidEventListener(OnPaidEventListener { adValue ->
                        logPaidEvent(
                            context,
                            adValue,
                            getAdUnitId(context),
                            rewardedAd.responseInfo.mediationAdapterClassName,
                            "REWARDED"
                        )
                    })
                }
            }

        try {
            if (listener != null) listener!!.onAdLoadStarted(context)
            RewardedAd.load(
                context,
                getAdUnitId(context),
                adRequest,
                loadCallback
            )
        } catch (e: Exception) {
            if (listener != null) listener!!.onAdFailedToLoad(e.message)
            AdManager.logException(context, e)
            success = false
        }

        // Runs after load returns: true marks the load as in flight, and false follows an
        // exception that has already been reported as a failure.
        setLoading(success)
    }


    /**
     * Does nothing without a loaded ad. If show throws, the ad is dropped and the listener gets
     * onAdShowingChanged(false).
     */
    fun showAd(activity: Activity) {
        val context = activity.applicationContext

        try {
            // With no stored ad nothing happens and no listener is called; the reward lambda
            // reaches rewardListener only through onUserEarnedReward.
            if (rewardedAd != null) {
                rewardedAd!!.show(
                    activity
                ) { rewardItem: RewardItem ->
                    onUserEarnedReward(context, this@RewardedAdManager, rewardItem)
                }
            }
        } catch (e: Exception) {
            AdManager.logException(context, e)
            clearRewardedAd()
            if (listener != null) listener!!.onAdShowingChanged(false)
            e.printStackTrace()
        }
    }
}
