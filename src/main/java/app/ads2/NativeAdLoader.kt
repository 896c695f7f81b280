/*
 * Loads a single native ad, builds a display view for it from a layout resource, and lets callers
 * place that view into a container. requestAd builds an AdLoader with an AdListener for clicks,
 * impressions and load errors. loadAdWithListeners registers the forNativeAd callback, which
 * routes the ad to onNativeAdLoaded, and that function builds the view through createAdView. The
 * loader holds the ad and its view until destroy; while a view is held, further requests return at
 * once, and showAdInto can move the same view between containers. The inherited loading flag is
 * set after a load starts and cleared when an ad arrives, the load fails or starting it throws.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.AdManager
import app.ads.AdViewIds
import app.ads.NativeLayoutIds
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * layoutId must name a layout that holds TextViews for headline, body and call to action,
 * ImageViews for icon and image, and a LinearLayout media container under the AdViewIds ids;
 * otherwise createAdView fails and returns null.
 */
abstract class NativeAdLoader internal constructor(private val layoutId: Int = NativeLayoutIds.nativeAdLayout) : BaseAdLoader() {


    /**
     * Installed on the MediaView so that each ImageView it gains as a child gets adjustViewBounds,
     * letting the image resize to keep its aspect ratio within the wrap-content height.
     */
    internal class ImageAdjustListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (child is ImageView) {
                child.adjustViewBounds = true
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {}
    }

    /**
     * Set only in onNativeAdLoaded and cleared in destroy; adView is the wrapper built from this
     * ad, or null if building it failed.
     */
    private var nativeAd: NativeAd? = null
    private var adView: View? = null
    /**
     * Passed into the request options by createAdOptions; nothing in this class changes it.
     */
    private var adChoicesPlacement = NativeAdOptions.ADCHOICES_TOP_RIGHT

    /**
     * Frees the SDK ad and forgets the view, so hasAdView becomes false and requestAd may load
     * again. A view already placed with showAdInto stays in its container. If anything throws, the
     * catch still clears the loading flag and the view reference.
     */
    fun destroy(context: Context?) {
        try {
            if (nativeAd != null) {
                nativeAd?.destroy()
                nativeAd = null
            }
            adView = null

            setLoading(false)
            AdManager.logMessage(context, "$tag:destroy")
        } catch (e: Exception) {
            AdManager.logException(context, e)
            setLoading(false)
            adView = null
        }
    }

    /**
     * 创建NativeAdView
     */
    private fun createAdView(
        context: Context, layoutId: Int,
        nativeAd: NativeAd
    ): View? {
        val applicationContext = context.applicationContext
        try {
            val inflater = LayoutInflater.from(applicationContext)
            // Inflated with no parent so that it can be added into the NativeAdView below.
            val adView = inflater.inflate(layoutId, null)
            // An ad without media content yields no view, and onNativeAdLoaded treats that as a
            // failed load.
            val mediaContent = nativeAd.mediaContent ?: return null

            // 设置NativeAdView
            val nativeAdView = NativeAdView(applicationContext)

            // The asset views are registered on the NativeAdView so the SDK can attribute clicks
            // and impressions to them.
            nativeAdView.addView(adView)
            // These lookups are later cast to TextView and ImageView; a missing view or a
            // different type throws, and the Throwable catch turns that into a null result.
            nativeAdView.headlineView = adView.findViewById(AdViewIds.headline)
            nativeAdView.bodyView = adView.findViewById(AdViewIds.body)
            nativeAdView.callToActionView = adView.findViewById(AdViewIds.callToAction)
            nativeAdView.iconView = adView.findViewById(AdViewIds.icon)
            val imageView = adView.findViewById<ImageView>(AdViewIds.image)
            // The static image view stays hidden, and all media is shown through the MediaView
            // added to the media container instead.
            imageView.visibility = View.GONE

            val mediaContainer = adView.findViewById<LinearLayout>(AdViewIds.mediaContainer)
            mediaContainer.visibility = View.VISIBLE
            val mediaView = MediaView(applicationContext)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            mediaView.layoutParams = params
            mediaContainer.addView(mediaView)
            mediaView.setOnHierarchyChangeListener(ImageAdjustListener())
            nativeAdView.mediaView = mediaView
            mediaView.setMediaContent(mediaContent)

            (nativeAdView.headlineView as TextView).text = nativeAd.headline
            (nativeAdView.bodyView as TextView).text = nativeAd.body
            (nativeAdView.callToActionView as TextView).text = nativeAd.callToAction

            // A missing icon hides the icon view instead of leaving an empty image in place.
            val icon: NativeAd.Image? = nativeAd.getIcon()
            if (icon != null) {
                (nativeAdView.iconView as ImageView).setImageDrawable(icon.drawable)
            } else {
                (nativeAdView.iconView as ImageView).visibility = View.GONE
            }
            // Called after all assets are filled in, so the SDK registers the finished view.
            nativeAdView.setNativeAd(nativeAd)

            return nativeAdView
        } catch (e: Throwable) {
            AdManager.logException(applicationContext, e)
            return null
        }
    }

    /**
     * Requests a single image that is delivered as a drawable rather than only as a URL, which
     * icon.drawable in createAdView depends on. It also requests landscape media and places the
     * AdChoices mark at adChoicesPlacement.
     */
    private fun createAdOptions(): NativeAdOptions {
        val builder = NativeAdOptions.Builder()
        builder.setRequestMultipleImages(false)
        builder.setReturnUrlsForImageAssets(false)
        builder.setAdChoicesPlacement(adChoicesPlacement)
        builder.setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
        return builder.build()
    }

    private fun loadAdWithListeners(context: Context, builder: AdLoader.Builder) {
        val applicationContext = context.applicationContext

        // Results go to the companion function with the application context, so the view is
        // inflated and built with that context and not with an activity.
        builder.forNativeAd { nativeAd ->
            onNativeAdLoaded(applicationContext, this@NativeAdLoader, nativeAd)
        }

        val adOptions = createAdOptions()
        builder.withNativeAdOptions(adOptions)
        val adRequest = AdRequest.Builder().build()

        // onAdLoadStarted is signalled before each load; onAdLoaded follows in onNativeAdLoaded only when a
        // view was built.
        listener?.onAdLoadStarted(applicationContext)
        val adLoader = builder.build()
        adLoader.loadAd(adRequest)
    }

    /**
     * Only a load failure changes state here. Success is reported from the forNativeAd path, so
     * onAdLoaded just logs. The failure text given to the listener carries the tag, the error code
     * and the message.
     */
    private fun setAdListener(context: Context, builder: AdLoader.Builder) {
        builder.withAdListener(object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                listener?.onAdClicked()
                AdManager.logMessage(context, "$tag::onAdClicked")
            }

            override fun onAdClosed() {
                super.onAdClosed()
                listener?.onAdClosed()
                AdManager.logMessage(context, "$tag:onAdClosed")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                setLoading(false)
                listener?.onAdFailedToLoad(tag + "::onAdFailedToLoad errorCode:" + loadAdError.getCode() + " -> " + loadAdError.getMessage())
                AdManager.logMessage(
                    context,
                    tag + "::onAdFailedToLoad errorCode:" + loadAdError.getCode() + " -> " + loadAdError.getMessage()
                )
            }

            override fun onAdImpression() {
                super.onAdImpression()
                listener?.onAdImpression()
                AdManager.logMessage(context, "$tag::onAdImpression")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                AdManager.logMessage(context, "$tag::onAdLoaded")
            }

            override fun onAdOpened() {
                super.onAdOpened()
                AdManager.logMessage(context, "$tag::onAdOpened")
            }
        })
    }

    /**
     * True only after onNativeAdLoaded has built a view and before destroy is called.
     */
    open fun hasAdView(): Boolean {
        return nativeAd != null && adView != null
    }

    /**
     * 装载广告
     */
    open fun loadAd(activity: Activity) {
        requestAd(activity.applicationContext)
    }

    /**
     * 请求广告
     */
    fun requestAd(ctx: Context) {
        // A request is ignored while one is in flight or a view is held. The third check also
        // stops it when a view remains after a null ad has cleared nativeAd.
        if (isLoading) return
        if (hasAdView()) return
        if (adView != null) {
            return
        }

        val context = ctx.applicationContext
        try {
            val adUnitId = this.getAdUnitId(context)
            val builder = AdLoader.Builder(context, adUnitId)
            setAdListener(context, builder)

            loadAdWithListeners(context, builder)
            // The flag is set only after loadAd has returned without throwing. If building or
            // starting the load throws, the catch clears the flag and reports the exception
            // message as a load failure.
            setLoading(true)
            AdManager.logMessage(context, "$tag load")
        } catch (e: Exception) {
            e.printStackTrace()
            setLoading(false)
            listener?.onAdFailedToLoad(tag + ":" + e.message)
            AdManager.logException(context, e)
        }
    }


    /**
     * Returns true only when a held view was added to adLayout. Every child of adLayout, and of
     * the view's current parent, is removed first, because Android refuses to add a view that
     * already has a parent. Calling it again with another container therefore moves the same view.
     * Any exception leaves the result false.
     */
    fun showAdInto(activity: Activity?, adLayout: ViewGroup): Boolean {
        if (activity == null) return false
        var rv = false
        try {
            if (adView != null) {
                adLayout.removeAllViews()
                val adParent = adView?.parent as ViewGroup?
                adParent?.removeAllViews()
                adLayout.addView(adView)
                adView?.visibility = View.VISIBLE
                rv = true
            }
        } catch (e: Exception) {

        }

        return rv
    }

    companion object {
        /**
         * The loading flag is cleared and the ad stored before the view is built. If building
         * fails, destroy releases the ad again and the listener gets onAdFailedToLoad instead of
         * onAdLoaded.
         */
        private fun onNativeAdLoaded(context: Context, adLoader: NativeAdLoader, nativeAd: NativeAd?) {
            AdManager.logMessage(
                context,
                adLoader.tag + "onNativeAdLoaded forNativeAd"
            )

            adLoader.setLoading(false)
            adLoader.nativeAd = nativeAd
            // A null ad leaves adView as it was but clears nativeAd, so hasAdView returns false
            // after such a callback.
            if (nativeAd != null) {
                adLoader.adView = adLoader.createAdView(context, adLoader.layoutId, nativeAd)
                if (adLoader.adView != null) {
                    adLoader.listener?.onAdLoaded(context)
                    AdManager.logMessage(
                        context,
                        adLoader.tag + "load and get view sucess"
                    )
                } else {
                    adLoader.destroy(context)
                    adLoader.listener?.onAdFailedToLoad(
                        adLoader.tag + ":getAdView return null"
                    )
                    AdManager.logMessage(
                        context,
                        adLoader.tag + "load success, get view failed"
                    )
                }
                // The paid-event hook is attached in both branches. Revenue is logged with format
                // NATIVE_CARD, and a missing response info gives a null adapter name.
                nativeAd.setOnPaidEventListener { adValue ->
                    val adUnitId = adLoader.getAdUnitId(context)
                    val adapterName = nativeAd.responseInfo?.mediationAdapterClassName
                    adLoader.logPaidEvent(
                        context,
                        adValue,
                        adUnitId,
                        adapterName,
                        "NATIVE_CARD"
                    )
                }
            }
        }
    }
}
