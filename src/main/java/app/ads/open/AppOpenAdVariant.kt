package app.ads.open

import android.app.Activity
import android.content.Context
import channel.ChannelProvider
import app.strings.StringDecoder

object AppOpenAdVariant : AppOpenAdBase() {

    /**
     * -1 means unset. A value of 1 selects the full channel and its code, and any other value
     * selects the short ones.
     */
    private var adVariant = -1

    @JvmField
    val tag: String = StringDecoder.decode("EmQrbB1nRD49cAthFWgpdQtscGQ=", "testflag")

    override fun getAdUnitId(context: Context): String {
        return if (adVariant == 1) {
            ChannelProvider.getChannelFull(context)
        } else {
            ChannelProvider.getChannelShort(context)
        }
    }

    override fun getAdUnitCode(): String {
        return StringDecoder.decode(if (adVariant == 1) "IHAYYQFoL3UCbDE=" else "IHAYYQFoL3UCbDI=", "testflag")
    }

    fun setVariant(activity: Activity, variant: Int) {
        // The variant can change only while it is unset or no ad is loaded, so a loaded ad keeps
        // the unit id and code it was requested with. The ad for the variant is then loaded.
        if (-1 == adVariant || !isLoaded()) {
            adVariant = variant
        }
        requestAd(activity)
    }
}
