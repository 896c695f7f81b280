/*
 * Loads one native ad through AdLoader, builds a card or banner view for it and places that view
 * into a caller's container. loadAd checks isLoading, isLoaded and the cached adView, then
 * setAdListener and loadNativeAd configure the builder and issue the request. onNativeAdLoaded
 * stores the ad and clears isLoading. showIn builds the view once, choosing the card layout when
 * getLayoutType returns 3 and the banner layout otherwise, then reuses it and moves it between
 * containers on later calls. destroy releases the ad and the cached view so loading can start
 * again. Subclasses supply both layout ids, and each layout must hold the views named in
 * AdViewIds.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import app.ads.AdManager
import app.ads.AdViewIds
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class NativeAdManager : BaseAdLoader() {

	private var nativeAd: NativeAd? = null
	/**
	 * Cached view built by showIn and reused until destroy; while set, loadAd refuses to request
	 * another ad.
	 */
	private var adView: View? = null

	// 默认卡片式
	private var layoutType = 3
	// 默认右上角
	private var adChoicesPlacement = NativeAdOptions.ADCHOICES_TOP_RIGHT

	/**
	 * Used for every layout type other than 3.
	 */
	abstract fun getBannerLayoutId(): Int
	abstract fun getCardLayoutId(): Int;

	/**
	 * Open so a subclass can override the value stored by setLayoutType.
	 */
	protected open fun getLayoutType(): Int {
		return layoutType
	}

	/**
	 * Releases the SDK ad and clears the cached view and loading flag, which lets the three guards
	 * in loadAd pass again.
	 */
	fun destroy(context: Context) {
		try {
			nativeAd?.apply {
				destroy()
				nativeAd = null
			}
			adView = null
			isLoading = false
			AdManager.instance.logMessage(context, "${tag}:destroy")
		} catch (e: Exception) {
			AdManager.instance.logException(context, e)
			isLoading = false
			adView = null
		}
	}

	// 加载广告
	fun loadAd(ctx: Context) {
		// 正在加载广告
		if (isLoading) return
		// 已经加载了广告
		if (isLoaded()) return
		// 已经填充了广告
		if (adView != null) return
		val context = ctx.applicationContext
		try {
			// 加入广告id
			val adUnitId = getAdUnitId(context)
			val builder = AdLoader.Builder(context, adUnitId)
			// 添加广告回调
			setAdListener(context, builder)
			// 加载广告
			loadNativeAd(context, builder)
			// Set only after the request was issued; if building or issuing throws, the catch
			// leaves the flag false.
			isLoading = true
			AdManager.instance.logMessage(context, "${tag} load")
		} catch (e: Exception) {
			e.printStackTrace()
			isLoading = false
			// The message is prefixed with tag so listeners can tell which loader failed.
			listener?.onAdFailedToLoad("${tag}:${e.message}")
			AdManager.instance.logException(context, e)
		}
	}

	open fun loadWithActivity(activity: Activity) {
		loadAd(activity.applicationContext)
	}

	private fun loadNativeAd(context: Context, builder: AdLoader.Builder) {
		val appContext = context.applicationContext
		// Success arrives through this forNativeAd callback; the AdListener's onAdLoaded only logs
		// and does not store the ad.
		builder.forNativeAd { nativeAd -> onNativeAdLoaded(appContext, nativeAd) }
		builder.withNativeAdOptions(buildAdOptions())
		val adRequestBuilder = AdRequest.Builder()
		listener?.onAdLoadStarted(appContext)
		// 调用 AdLoader.loadAd(AdRequest) 以加载广告
		builder.build().loadAd(adRequestBuilder.build())
	}

	private fun onNativeAdLoaded(context: Context, nativeAd: NativeAd) {
		// 通知广告加载
		AdManager.instance.logMessage(context, tag + " onNativeAdLoaded forNativeAd")
		// 把广告引用设置到属性里
		isLoading = false
		this.nativeAd = nativeAd

		if (nativeAd != null) {
			// The listener hears of a successful load only here, after the ad is stored.
			listener?.onAdLoaded(context)
			// Paid events are labelled NATIVE_CARD even when the banner layout is used.
			nativeAd.setOnPaidEventListener { adValue ->
				// Handle the impression-level revenue data.
				logPaidEvent(
					context,
					adValue,
					getAdUnitId(context),
					nativeAd.responseInfo?.mediationAdapterClassName,
					"NATIVE_CARD"
				)
			}
		}
	}

	private fun setAdListener(context: Context, builder: AdLoader.Builder) {
		builder.withAdListener(object : AdListener() {
			override fun onAdClicked() {
				super.onAdClicked()
				listener?.onAdClicked()
				AdManager.instance.logMessage(context, "${tag}::onAdClicked")
			}

			override fun onAdClosed() {
				super.onAdClosed()
				listener?.onAdClosed()
				AdManager.instance.logMessage(context, "${tag}:onAdClosed")
			}

			// 调用此方法并指定 AdError 此对象，通知您广告加载失败
			override fun onAdFailedToLoad(error: LoadAdError) {
				super.onAdFailedToLoad(error)
				// Only the flag is reset; nativeAd and adView are untouched, so a later loadAd can
				// retry at once.
				isLoading = false
				listener?.onAdFailedToLoad(
					"${tag}::onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
				)
				AdManager.instance.logMessage(
					context,
					"${tag}::onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
				)
			}

			override fun onAdImpression() {
				super.onAdImpression()
				listener?.onAdImpression()
				AdManager.instance.logMessage(context, "${tag}::onAdImpression")
			}

			override fun onAdLoaded() {
				super.onAdLoaded()
				AdManager.instance.logMessage(context, "${tag}::onAdLoaded")
			}

			// 调用此方法通知广告从打开并返回到应用中的另一个活动 NativeAds，例如点击并打开一个网页，然后退出该网页
			override fun onAdOpened() {
				super.onAdOpened()
				AdManager.instance.logMessage(context, "${tag}::onAdOpened")
			}
		})
	}

	/**
	 * Requests a single image and image drawables rather than URLs, landscape media, and AdChoices
	 * at adChoicesPlacement, which stays at top-right because nothing else assigns it.
	 */
	private fun buildAdOptions(): NativeAdOptions {
		val adOptionsBuilder = NativeAdOptions.Builder()
		adOptionsBuilder.setRequestMultipleImages(false)
		adOptionsBuilder.setReturnUrlsForImageAssets(false)
		adOptionsBuilder.setAdChoicesPlacement(adChoicesPlacement)
		adOptionsBuilder.setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)

		return adOptionsBuilder.build()
	}

	/**
	 * Affects only the next view built; a cached adView keeps its layout until destroy clears it.
	 */
	fun setLayoutType(layoutType: Int) {
		this.layoutType = layoutType
	}

	open fun isLoaded(): Boolean {
		return nativeAd != null
	}

	/**
	 * Returns true only when the ad view ends up in adLayout; with no activity, no loaded ad, or a
	 * failed inflation it returns false and leaves adLayout unchanged.
	 */
	fun showIn(activity: Activity?, adLayout: ViewGroup): Boolean {
		if (activity == null) return false
		val ad = nativeAd ?: return false
		try {
			if (adView == null) {
				// 创建广告视图
				adView = if (getLayoutType() == 3)
					inflateCardView(activity, getCardLayoutId(), ad)
				else inflateBannerView(activity, getBannerLayoutId(), ad)
			}
		} catch (e: Exception) {
			e.printStackTrace()
			return false
		}

		// 广告视图加载成功
		if (adView != null) {
			try {
				adLayout.removeAllViews()
				(adView?.parent as ViewGroup?)?.removeAllViews()
				adLayout.addView(adView)
				adView?.visibility = View.VISIBLE
				return true
			} catch (e: Exception) {
			}
		}
		return false
	}

	// 卡片式显示ad
	private fun inflateCardView(
		context: Context,
		layoutId: Int,
		nativeAd: NativeAd
	): View? {
		// Both the layout and the NativeAdView are created from the application context rather
		// than the activity.
		val screenContext = context.applicationContext
		try {
			val adView = LayoutInflater.from(screenContext)
				.inflate(layoutId, null)
			// An ad without media content yields null, so showIn returns false for it.
			val mediaContent = nativeAd.mediaContent ?: return null
			val forNativeAdView = NativeAdView(screenContext)
			// 把ad实例所在容器加入ad视图容器里
			forNativeAdView.addView(adView)
			// 设置主图之外的几个广告资源查找，包括标题，说明，点击按钮，icon
			// 设置view
			forNativeAdView.headlineView = adView.findViewById(AdViewIds.headline)
			// 设置view
			forNativeAdView.bodyView = adView.findViewById(AdViewIds.body)
			// 设置view
			forNativeAdView.callToActionView = adView.findViewById(AdViewIds.callToAction)
			// 设置view
			forNativeAdView.iconView = adView.findViewById(AdViewIds.icon)
			// The static image view is hidden and media is displayed through the MediaView added
			// below.
			val bannerLayoutId = AdViewIds.image
			val imageView: ImageView = adView.findViewById(bannerLayoutId)
			// 图像视图不可见
			imageView.visibility = View.GONE
			val mediaViewId = AdViewIds.mediaContainer
			val mediaWrapper = adView.findViewById<LinearLayout>(mediaViewId)
			// 显示原生广告视频或图片
			mediaWrapper.visibility = View.VISIBLE
			// 创建媒体视图
			val mediaView = MediaView(screenContext)
			mediaView.layoutParams = LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			)
			// 把媒体视图加入容器
			mediaWrapper.addView(mediaView)
			// 当图片加载到媒体视图中时调用，因此我们可以重写其边界以使用 adjustViewBounds 保持其预定义的纵横比
			mediaView.setOnHierarchyChangeListener(ImageBoundsListener())
			// 为广告媒体视图设置视图
			forNativeAdView.mediaView = mediaView
			// 设置媒体内容
			mediaView.setMediaContent(mediaContent)
			// 获取广告标题填充标题视图
			(forNativeAdView.headlineView as TextView).apply {
				// The casts throw if the layout lacks a TextView with that id; the Throwable catch
				// turns that into a null view.
				text = nativeAd.headline
			}
			// 获取广告正文填充正文视图
			(forNativeAdView.bodyView as TextView).apply {
				text = nativeAd.body
			}
			// 获取广告号召性用语填充号召性用语视图
			(forNativeAdView.callToActionView as TextView).apply {
				text = nativeAd.callToAction
			}
			// 获取广告图标，填充广告图标视图；有的广告可能没有图标图片
			nativeAd.icon?.apply {
				(forNativeAdView.iconView as ImageView).setImageDrawable(this.drawable)
			} ?: run {
				(forNativeAdView.iconView as ImageView).visibility = View.GONE
			}
			// Called after all asset views are assigned so the SDK binds the ad to them.
			forNativeAdView.setNativeAd(nativeAd)
			AdManager.instance.logMessage(screenContext, "$tag get native card view success")
			return forNativeAdView
		} catch (e: Throwable) {
			AdManager.instance.logException(screenContext, e)
			return null
		}
	}

	/**
	 * When the MediaView adds an ImageView child, adjustViewBounds keeps that image at its own
	 * aspect ratio.
	 */
	class ImageBoundsListener : ViewGroup.OnHierarchyChangeListener {
		override fun onChildViewAdded(parent: View, child: View) {
			if (child is ImageView) {
				child.adjustViewBounds = true
			}
		}

		/**
		 * Removal needs no handling.
		 */
		override fun onChildViewRemoved(parent: View, child: View) {
		}
	}

	// 横幅式显示ad
	private fun inflateBannerView(
		context: Context,
		layoutId: Int,
		nativeAd: NativeAd
	): View? {
		try {
			// Unlike the card path, the layout is inflated with the context passed in, while the
			// NativeAdView uses the application context.
			val adView = LayoutInflater.from(context)
				.inflate(layoutId, null)
			val forNativeAdView = NativeAdView(context.applicationContext)
			forNativeAdView.addView(
				adView,
				ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
			)
			// 设置其他视图
			forNativeAdView.headlineView = adView.findViewById(AdViewIds.headline) // 父标题id
			forNativeAdView.bodyView = adView.findViewById(AdViewIds.body) // 父介绍id
			forNativeAdView.callToActionView = adView.findViewById(AdViewIds.callToAction) // 父行动点击id
			forNativeAdView.iconView = adView.findViewById(AdViewIds.icon) // 父icon id
			// 获取大标题
			(forNativeAdView.headlineView as TextView).apply {
				text = nativeAd.headline
			}
			// 获取简介
			(forNativeAdView.bodyView as TextView).apply {
				text = nativeAd.body
			}
			// 获取行动按钮
			(forNativeAdView.callToActionView as TextView).apply {
				text = nativeAd.callToAction
			}
			// 获取Icon
			nativeAd.icon?.apply {
				(forNativeAdView.iconView as ImageView)
					.setImageDrawable(this.drawable)
			} ?: run {
				(forNativeAdView.iconView as ImageView).visibility = View.GONE
			}
			val starRatingViewId = AdViewIds.starRating
			val starRatingView = adView.findViewById<View>(starRatingViewId)
			// 显示广告评级
			AdManager.instance.logMessage(context, "rating ${nativeAd.starRating}")
			// Rating is optional in the layout; without a rating view the body keeps its inflated
			// visibility.
			if (starRatingView != null) {
				if (nativeAd.starRating == null) {
					starRatingView.visibility = View.GONE
					// 没有评级显示介绍
					forNativeAdView.bodyView?.visibility = View.VISIBLE
				} else {
					forNativeAdView.starRatingView = starRatingView
					// The value is written only into a RatingBar, for example a starRating of 4.5
					// sets 4.5f; other view types are only registered with the ad.
					if (forNativeAdView.starRatingView is RatingBar) {
						(forNativeAdView.starRatingView as RatingBar).rating =
							nativeAd.starRating?.toFloat() ?: 0.0f
					}
					// 如果有评级，就不显示介绍
					forNativeAdView.bodyView?.visibility = View.GONE
				}
			}
			// 设置本机广告内容
			forNativeAdView.setNativeAd(nativeAd)
			AdManager.instance.logMessage(context, "$tag get native banner view success")
			return forNativeAdView
		} catch (e: Throwable) {
			// Any failure, including a missing or mistyped view, is passed to logException and
			// yields null, so showIn returns false.
			AdManager.instance.logException(context.applicationContext, e)
			return null
		}
	}
}
