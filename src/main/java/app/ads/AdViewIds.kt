/*
 * Gathers the resource ids of the native ad asset views in one place, so the managers find each
 * view by these names rather than raw R ids.
 */
package app.ads

import garvilio.adventuresync.pokewalker.R

/** The views of the native ad layouts that the native ad managers fill. */
object AdViewIds {
    val headline = R.id.ad_headline
    val body = R.id.ad_body
    val callToAction = R.id.ad_call_to_action
    val icon = R.id.ad_icon
    val image = R.id.ad_image
    val mediaContainer = R.id.ad_media_container
    val starRating = R.id.ad_star_rating
}
