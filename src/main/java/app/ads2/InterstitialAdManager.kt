package app.ads2

import android.app.Activity
import android.content.Context
import app.ads.AdManager
import e5.b_2
import w4.f_2
import w4.l_2
import w4.m_2

abstract class InterstitialAdManager : BaseAdManager() {

	private var interstitialAd: e5.a_2? = null
	private var lastDismissTime: Long = 0

	fun destroyAd() {
		try {
			// The callback is detached first so the dropped ad no longer calls back into this
			// manager.
			interstitialAd?.setFullScreenContentCallback(null)
			interstitialAd = null
			isLoading = false
		} catch (e: Throwable) {
			e.printStackTrace()
		}
	}

	open fun isLoaded(): Boolean = interstitialAd != null

	fun loadAd(context: Context) {
		// Only one request runs at a time. A call while loading or while an ad is held does
		// nothing, so the ad must be dismissed or destroyAd called before loading again.
		if (isLoading || isLoaded()) return
		// The callbacks keep the application context rather than the Activity.
		val appContext = context.applicationContext
		val adUnitId = getAdUnitId(appContext)
		val adRequestBuilder = f_2.a_2()
		// Set before the request so repeat calls stop at the guard. Every failure path clears it
		// again.
		isLoading = true
		try {
			adListener?.onDetach(appContext)
			e5.a_2.load(appContext, adUnitId, adRequestBuilder.c(), object : b_2() {
				override fun onAdLoaded(interstitial: e5.a_2) {
					super.onAdLoaded(interstitial)
					isLoading = false
					interstitialAd = interstitial
					adListener?.onAttach(appContext)
					AdManager.instance.logMessage(appContext, "${adTag} onAdLoaded")
					interstitial.setOnPaidEventListener { adValue ->
						// Handle the impression-level revenue data.
						reportPaidEvent(
							appContext,
							adValue,
							getAdUnitId(appContext),
							interstitial.responseInfo.a(),
							"INTERSTITIAL"
						)
					}
				}

				// 调用此方法并传递返回的 LoadAdError 对象列出了一些错误原因
				override fun onAdFailedToLoad(error: m_2) {
					super.onAdFailedToLoad(error)
					isLoading = false
					destroyAd()
					adListener?.onMessage(error.c())
					AdManager.instance.logMessage(
						appContext,
						"${adTag} onAdFailedToLoad errorCode ${error.a()} ${error.c()}"
					)
				}
			})
		} catch (e: Exception) {
			isLoading = false
			e.printStackTrace()
			adListener?.onMessage(e.message)
		}
		AdManager.instance.logMessage(appContext, "${adTag} load")
	}

	open fun loadWithActivity(activity: Activity) {
		loadAd(activity.applicationContext)
	}

	fun showAd(activity: Activity) {
		val appContext = activity.applicationContext
		// With no ad held, this reports not shown and returns without starting a load.
		if (interstitialAd == null) {
			adListener?.onEnabledChanged(false)
			return
		}
		isLoading = false
		try {
			interstitialAd?.apply {
				setFullScreenContentCallback(object : l_2() {
					override fun onAdClicked() {
						// Called when a click is recorded for an ad.
						adListener?.onInit()
						AdManager.instance.logMessage(
							appContext,
							"${adTag} onAdClicked"
						)
					}

					override fun onAdDismissedFullScreenContent() {
						lastDismissTime = System.currentTimeMillis()
						// Dismissal drops the ad, so isLoaded() turns false and another loadAd is
						// needed before the next showAd. A failed show does the same.
						destroyAd()
						adListener?.onResume()
						AdManager.instance
							.logMessage(
								appContext,
								"${adTag} close -> onAdDismissedFullScreenContent"
							)
					}

					// 调用此方法并指定 AdError 如果广告在全屏显示失败
					override fun onAdFailedToShowFullScreenContent(adError: w4.a_2) {
						// Called when ad fails to show.
						lastDismissTime = System.currentTimeMillis()
						destroyAd()
						adListener?.onResume()
						AdManager.instance.logMessage(
							appContext,
							"${adTag} close -> onAdFailedToShowFullScreenConten ${adError.a()} ${adError.c()}"
						)
					}

					override fun onAdImpression() {
						adListener?.onPause()
						AdManager.instance.logMessage(appContext, "${adTag} onAdImpression")
					}

					// 在广告全屏显示时调用
					override fun onAdShowedFullScreenContent() {
						// Called when ad is shown.
						adListener?.onEnabledChanged(true)
						AdManager.instance.logMessage(appContext, "${adTag} show -> onAdShowedFullScreenContent")
					}
				})
				show(activity)
			}
		} catch (e: Exception) {
			e.printStackTrace()
			adListener?.onEnabledChanged(false)
		}
	}

}
