/*
 * Checks that paid-ad revenue is added up and sent as a single Total_Ads_Revenue_001 event once
 * the total reaches the threshold, and that the stored total is then reset.
 */
package app.ads

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.ads2.BaseAdLoader
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaiChiAnalyticsTest {
    /**
     * A minimal loader with fixed unit id and code, enough to call logPaidEvent.
     */
    private val loader = object : BaseAdLoader() {
        override fun getAdUnitId(context: Context) = "unit"
        override fun getAdUnitCode() = "CODE"
    }

    private fun revenueEvents(ctx: Context) =
        FirebaseAnalytics.getInstance(ctx).loggedEvents.filter { it.name == "Total_Ads_Revenue_001" }

    @Test
    fun paidEventsSendTheTotalOnceItReachesTheThreshold() {
        val ctx = RuntimeEnvironment.getApplication()
        // Counting from the events already logged makes every check relative to this test.
        val before = revenueEvents(ctx).size
        loader.logPaidEvent(ctx, AdValue(1, "USD", 4_000), "unit", null, "OPEN")
        // 4,000 micros is 0.004 USD, which is below the threshold, so nothing is sent yet.
        assertEquals(before, revenueEvents(ctx).size)
        loader.logPaidEvent(ctx, AdValue(1, "USD", 7_000), "unit", null, "OPEN")
        val sent = revenueEvents(ctx)
        assertEquals(before + 1, sent.size)
        // 4,000 plus 7,000 micros is 11,000 micros, and the single event carries the whole 0.011,
        // not just the second payment.
        assertEquals(0.011, sent.last().params.getDouble("value"), 1e-6)
        // After sending, the stored total reads 0, so counting starts over.
        assertEquals(0f, TaiChiPrefs.getTroas(ctx))
    }
}
