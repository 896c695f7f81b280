/*
 * Checks the app-open ad flow from app start through two returns from the background. The calls to
 * AppOpenAd.load are counted through a static mock that still runs the real load.
 */
package ads

import android.app.Activity
import android.os.Looper
import app.points.RateHelper
import com.google.android.gms.ads.appopen.AppOpenAd
import io.mockk.every
import io.mockk.mockkStatic
import io.mockk.unmockkAll
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdActivityTrackerTest {
    @Test
    fun appOpenAdLoadsAfterBackgroundAndShowsOnReturn() {
        // the application registered ads.AdActivityTracker in onCreate
        // a returning user: the splash has counted an earlier launch (never an ad on the first one)
        if (RateHelper.getLaunchCount() == 0) RateHelper.incrementLaunchCount()
        // setup takes the activity through create, start and resume, which the tracker registered
        // by the application observes.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val manager = AdManager.getInstance()
        var loads = 0
        mockkStatic(AppOpenAd::class)
        // callOriginal lets the real request go ahead while every call is counted.
        every { AppOpenAd.load(any(), any(), any(), any(), any()) } answers { loads++; callOriginal() }

        // To the background and back: an app-open ad is requested (or one an earlier screen left is shown
        // and a fresh one requested), so one is held.
        controller.pause().stop()
        controller.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // After the first return, the manager must hold a ready ad.
        assertTrue(manager.isReady)
        val before = loads

        // Next return: the held ad is shown, dismissed, and a fresh one requested.
        controller.pause().stop()
        controller.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The second return must show the held ad and make exactly one new load call. After the
        // looper drains, the ad is no longer showing.
        assertEquals(before + 1, loads)
        assertFalse(manager.adShowing)
        // Removes the static mock, so later tests get the real AppOpenAd.load.
        unmockkAll()
    }
}
