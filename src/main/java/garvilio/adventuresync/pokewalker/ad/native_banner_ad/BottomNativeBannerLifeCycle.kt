/*
 * Ties one native ad to a screen's lifecycle. The loader fixes its ad unit id from ChannelProvider
 * and uses the unit code NATIVE_BANNER. The listener is attached before the request, so a load
 * that arrives is shown in the container.
 */
package garvilio.adventuresync.pokewalker.ad.native_banner_ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdListener
import app.ads2.NativeAdLoader
import channel.ChannelProvider

/**
 * The bottom native banner of a screen (BaseActivity adds it when its flag is on): loads a
 * native ad when the screen is created, shows it in the screen's ad container once it arrives,
 * and releases it when the screen is destroyed.
 */
class BottomNativeBannerLifeCycle(private val activity: Activity, private val container: ViewGroup) :
    DefaultLifecycleObserver {

    private val loader = object : NativeAdLoader() {
        override fun getAdUnitId(context: Context): String = ChannelProvider.getNativeAdUnitId(context)

        override fun getAdUnitCode(): String = "NATIVE_BANNER"
    }

    private val events = object : AdListener() {
        // Runs only after a successful load, and puts the ad into the container that the
        // constructor received.
        override fun onAdLoaded(ctx: Context?) {
            loader.showAdInto(activity, container)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The listener is set before requestAd, so a fast load still reaches it.
        loader.setListener(events)
        loader.requestAd(activity)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clears the listener, which refers to the activity and the container, before the ad is
        // released.
        loader.setListener(null)
        loader.destroy(activity.applicationContext)
    }
}
