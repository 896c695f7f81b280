/*
 * loadAd either shows an ad the base manager already holds or registers the events listener and
 * starts a load with the application context; when that load finishes, onAdLoaded shows the ad in
 * the last container passed, if it still exists. The activity and container live only in weak
 * references that these paths share, and exit clears them and destroys the ad.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ads2.NativeAdManager
import channel.ChannelProvider
import java.lang.ref.WeakReference

/** The native ad shown in the language screen and the exit dialog: loaded on demand and shown in its container once it arrives. */
object Navigator : NativeAdManager() {
    /**
     * Weak so that a closed screen or dialog can be collected while a load is still pending.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var containerRef: WeakReference<ViewGroup>? = null

    private val events = object : AdListener() {
        override fun onAdLoaded(ctx: Context?) {
            // Gives up when the container has been collected; a collected activity is passed on to
            // showIn as null.
            val container = containerRef?.get() ?: return
            showIn(activityRef?.get(), container)
        }
    }

    override fun getAdUnitId(context: Context): String = ChannelProvider.getNativeAdUnitId(context)

    override fun getAdUnitCode(): String = "NATIVE_EXIT"

    override fun getBannerLayoutId(): Int = NativeLayoutIds.bannerLayout

    override fun getCardLayoutId(): Int = NativeLayoutIds.nativeAdLayout

    /** Shows the held ad in the container, or loads one and shows it there when it arrives. */
    fun loadAd(activity: Activity?, container: ViewGroup) {
        activity ?: return
        activityRef = WeakReference(activity)
        containerRef = WeakReference(container)
        // On true an ad was already shown, so no new load is started.
        if (showIn(activity, container)) return
        setListener(events)
        loadAd(activity.applicationContext)
    }

    /** The app is being left: the shown ad is released, so the next dialog gets a fresh one. */
    fun exit(activity: Activity) {
        // Cleared before destroy so that a load finishing after exit finds no container to show
        // in.
        activityRef = null
        containerRef = null
        destroy(activity.applicationContext)
    }
}
