/*
 * Loads one Google Mobile Ads interstitial at a time and shows it on an activity, reporting each
 * stage to the inherited listener and to AdManager.instance.logMessage. loadAd sets isLoading
 * before requesting, and the load callback either stores the ad and clears the flag, or calls
 * destroyAd on failure. showAd attaches a full-screen callback just before calling show. A
 * dismissal or a failed show records lastDismissTime and calls destroyAd, so isLoaded turns false
 * and the next loadAd can request again. Callers must wait for a successful load before showAd,
 * otherwise it only reports onAdShowingChanged(false).
 */
package app.ads2

import android.app.Activity
import android.content.Context
import app.ads.AdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

abstract class InterstitialAdManager : BaseAdLoader() {

	private var interstitialAd: InterstitialAd? = null
	/**
	 * Wall-clock milliseconds of the last dismissal or failed show, written only by the callback
	 * set in showAd.
	 */
	private var lastDismissTime: Long = 0

	/**
	 * Detaches the full-screen callback so a released ad no longer drives listener events, drops
	 * the reference so isLoaded returns false, and clears isLoading so the next loadAd is not
	 * blocked.
	 */
	fun destroyAd() {
		try {
			interstitialAd?.setFullScreenContentCallback(null)
			interstitialAd = null
			isLoading = false
		} catch (e: Throwable) {
			e.printStackTrace()
		}
	}

	open fun isLoaded(): Boolean = interstitialAd != null

	fun loadAd(context: Context) {
		// Allows one request at a time and none while an ad is held; a second call during a load
		// returns here without notifying the listener.
		if (isLoading || isLoaded()) return
		val appContext = context.applicationContext
		val adUnitId = getAdUnitId(appContext)
		val adRequestBuilder = AdRequest.Builder()
		// Set before the listener is notified, so a loadAd triggered from onAdLoadStarted returns
		// early.
		isLoading = true
		try {
			listener?.onAdLoadStarted(appContext)
			InterstitialAd.load(appContext, adUnitId, adRequestBuilder.build(), object : InterstitialAdLoadCallback() {
				override fun onAdLoaded(interstitial: InterstitialAd) {
					super.onAdLoaded(interstitial)
					isLoading = false
					interstitialAd = interstitial
					listener?.onAdLoaded(appContext)
					AdManager.instance.logMessage(appContext, "${tag} onAdLoaded")
					// Registered once per loaded ad; each paid event is reported with the format
					// label INTERSTITIAL.
					interstitial.setOnPaidEventListener { adValue ->
						// Handle the impression-level revenue data.
						logPaidEvent(
							appContext,
							adValue,
							getAdUnitId(appContext),
							interstitial.responseInfo.mediationAdapterClassName,
							"INTERSTITIAL"
						)
					}
				}

				// 调用此方法并传递返回的 LoadAdError 对象列出了一些错误原因
				override fun onAdFailedToLoad(error: LoadAdError) {
					super.onAdFailedToLoad(error)
					isLoading = false
					// The ad reference is already null on this path; destroyAd mainly guarantees
					// the loading flag is reset.
					destroyAd()
					listener?.onAdFailedToLoad(error.message)
					AdManager.instance.logMessage(
						appContext,
						"${tag} onAdFailedToLoad errorCode ${error.code} ${error.message}"
					)
				}
			})
		} catch (e: Exception) {
			// A synchronous throw from the listener or from InterstitialAd.load resets the flag so
			// a later loadAd can retry.
			isLoading = false
			e.printStackTrace()
			listener?.onAdFailedToLoad(e.message)
		}
		// Logged for every call that passed the guard, whether or not the request was issued.
		AdManager.instance.logMessage(appContext, "${tag} load")
	}

	open fun loadWithActivity(activity: Activity) {
		loadAd(activity.applicationContext)
	}

	fun showAd(activity: Activity) {
		val appContext = activity.applicationContext
		if (interstitialAd == null) {
			listener?.onAdShowingChanged(false)
			return
		}
		isLoading = false
		try {
			interstitialAd?.apply {
				setFullScreenContentCallback(object : FullScreenContentCallback() {
					override fun onAdClicked() {
						// Called when a click is recorded for an ad.
						listener?.onAdClicked()
						AdManager.instance.logMessage(
							appContext,
							"${tag} onAdClicked"
						)
					}

					// Dismissal releases the ad, so a fresh loadAd is needed before the next
					// showAd.
					override fun onAdDismissedFullScreenContent() {
						lastDismissTime = System.currentTimeMillis()
						destroyAd()
						listener?.onAdClosed()
						AdManager.instance
							.logMessage(
								appContext,
								"${tag} close -> onAdDismissedFullScreenContent"
							)
					}

					// 调用此方法并指定 AdError 如果广告在全屏显示失败
					override fun onAdFailedToShowFullScreenContent(adError: AdError) {
						// Called when ad fails to show.
						lastDismissTime = System.currentTimeMillis()
						// A failed show is handled like a dismissal, so the listener receives
						// onAdClosed rather than a separate failure event.
						destroyAd()
						listener?.onAdClosed()
						AdManager.instance.logMessage(
							appContext,
							"${tag} close -> onAdFailedToShowFullScreenConten ${adError.code} ${adError.message}"
						)
					}

					override fun onAdImpression() {
						listener?.onAdImpression()
						AdManager.instance.logMessage(appContext, "${tag} onAdImpression")
					}

					// 在广告全屏显示时调用
					override fun onAdShowedFullScreenContent() {
						// Called when ad is shown.
						listener?.onAdShowingChanged(true)
						AdManager.instance.logMessage(appContext, "${tag} show -> onAdShowedFullScreenContent")
					}
				})
				// The callback must be attached before show, or the dismissal that releases the ad
				// would never be observed.
				show(activity)
			}
		} catch (e: Exception) {
			e.printStackTrace()
			// Covers a throw while attaching the callback or showing; the ad stays held and
			// isLoaded remains true.
			listener?.onAdShowingChanged(false)
		}
	}

}
