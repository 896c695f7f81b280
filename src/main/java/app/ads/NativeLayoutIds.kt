/*
 * Resource ids of the two native ad layouts, which Navigator returns from getCardLayoutId and
 * getBannerLayoutId.
 */
package app.ads

import garvilio.adventuresync.pokewalker.R

/** The native ad layouts: the card (with media) and the banner (with a star rating). */
object NativeLayoutIds {
    val nativeAdLayout = R.layout.ad_native_card
    val bannerLayout = R.layout.ad_native_banner
}
