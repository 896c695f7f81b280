/*
 * Every getter reads a string or boolean resource through the given context. The values therefore
 * follow the build's resources and current configuration, and nothing is cached between calls.
 */
package channel

import android.content.Context
import garvilio.adventuresync.pokewalker.R

/**
 * The distribution channel of this build and the ad units and ad layout it uses, read from the
 * resources (res/values/ads.xml).
 */
object ChannelProvider {
    /**
     * Throws Resources.NotFoundException if the resource is absent from the build, as every getter
     * here does.
     */
    @JvmStatic
    fun getChannel(context: Context): String = context.getString(R.string.ads_channel)

    /** Whether the language screen shows its native ad full screen. */
    @JvmStatic
    fun isFullScreen(context: Context): Boolean = context.resources.getBoolean(R.bool.ads_full_screen)

    /** The app-open ad shown on return to the app. */
    @JvmStatic
    fun getAdUnitId(context: Context): String = context.getString(R.string.ad_unit_app_open)

    /** The splash's ad (an interstitial, AppOpenAdVariant), full variant. */
    @JvmStatic
    fun getChannelFull(context: Context): String = context.getString(R.string.ad_unit_splash_full)

    /** The splash's ad (an interstitial, AppOpenAdVariant), short variant. */
    @JvmStatic
    fun getChannelShort(context: Context): String = context.getString(R.string.ad_unit_splash_short)

    /**
     * The native ad unit, kept apart from the app-open, splash and interstitial units.
     */
    @JvmStatic
    fun getNativeAdUnitId(context: Context): String = context.getString(R.string.ad_unit_native)

    @JvmStatic
    fun getInterstitialAdUnitId(context: Context): String = context.getString(R.string.ad_unit_interstitial)
}
