/*
 * Robolectric tests of AdManager's splash ad flow. start loads the ad units and reports to an
 * AdListener, which Recorder turns into a list of call names, while showAd runs the ad and calls
 * an ActivityCallback when it closes. Each test moves the main looper forward so posted load and
 * show work runs. tearDown clears the listener and the showing flag and undoes static mocks, so
 * one test's state cannot leak into the next.
 */
package app.ads3

import android.app.Activity
import android.os.Looper
import app.callbacks.ActivityCallback
import app.callbacks.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import io.mockk.every
import io.mockk.mockkStatic
import io.mockk.unmockkAll
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /**
     * Keeps listener calls in order as short names; onAdRefresh records nothing, so the tests
     * compare only shown, skipped and timeout outcomes.
     */
    private class Recorder : AdListener {
        val calls = mutableListOf<String>()
        override fun onAdShown() { calls += "shown" }
        override fun onAdSkipped(reason: String) { calls += "skipped" }
        override fun onAdTimeout() { calls += "timeout" }
        override fun onAdRefresh() {}
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Advances the main looper by 300 ms of virtual time, running every load callback and show
     * step that start posted within that span.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @After
    fun tearDown() {
        AdManager.clearListener()
        AdManager.resetAdShowing()
        unmockkAll()
    }

    @Test
    fun firstReadyUnitIsShownAndClosesBackToTheCaller() {
        val listener = Recorder()
        AdManager.start(activity, listener, false)
        tick()
        assertEquals(listOf("shown"), listener.calls)
        var closed = 0
        AdManager.showAd(activity, ActivityCallback { closed++ })
        // idle runs only tasks already due, so the close callback has to be posted with no delay
        // for closed to reach 1.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, closed)
    }

    @Test
    fun failoverUnitIsShownWhenTheFourUnitsFail() {
        val failover = activity.getString(garvilio.adventuresync.pokewalker.R.string.ad_unit_splash_five)
        mockkStatic(InterstitialAd::class)
        // Each load answers through its fourth argument. Only the unit whose id equals the fifth
        // splash unit gets an ad and every other unit gets a no-fill error, so the shown call can
        // only come from the failover unit.
        every { InterstitialAd.load(any(), any(), any(), any()) } answers {
            val callback = arg<InterstitialAdLoadCallback>(3)
            if (secondArg<String>() == failover) callback.onAdLoaded(InterstitialAd())
            else callback.onAdFailedToLoad(LoadAdError(3, "no fill", "stand-in"))
        }
        val listener = Recorder()
        AdManager.start(activity, listener, false)
        tick()
        assertEquals(listOf("shown"), listener.calls)
        assertTrue(AdManager.hasLoadedUnit())
    }
}
