/*
 * Checks that the exit-dialog native ad is loaded into a container as a bound NativeAdView and is
 * released by exit.
 */
package app.ads2

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.Navigator
import com.google.android.gms.ads.nativead.NativeAdView
import garvilio.adventuresync.pokewalker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeAdManagerTest {
    @Test
    fun exitDialogNativeAdIsBoundIntoItsLayout() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        Navigator.loadAd(activity, container)
        // Draining the main looper lets the load callback run and add the ad view.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, container.childCount)
        val adView = container.getChildAt(0) as NativeAdView
        assertNotNull(adView.nativeAd)
        // The headline registered on the ad view must be the ad_headline view from its layout.
        assertSame(adView.findViewById<TextView>(R.id.ad_headline), adView.headlineView)
        assertNotNull(adView.mediaView)
        Navigator.exit(activity)
        // exit must leave no ad loaded.
        assertEquals(false, Navigator.isLoaded())
    }
}
