/*
 * Supplies the splash unit its key, decoded when the object is built, and its ad unit id from a
 * string resource. All other behaviour comes from SplashAdUnit.
 */
package app.session

import android.content.Context
import app.ads3.AdEventListener
import app.strings.StringDecoder
import garvilio.adventuresync.pokewalker.R

/** Splash waterfall unit "five" (its key is the debug screen's ad key number 5; the failover). */
class SplashAdUnitFive(events: AdEventListener) : SplashAdUnit(events) {
    override val unitKey: String = StringDecoder.decode("IWUDYQBkWA==", "testflag")

    override fun getAdUnitId(context: Context): String = context.getString(R.string.ad_unit_splash_five)
}
