/*
 * Checks that a rewarded ad pays its reward through the listener once and cannot be shown a second
 * time.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.os.Looper
import app.ads.RewardListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardedAdManagerTest {
    @Test
    fun rewardedAdReportsItsRewardAndIsUsedOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = object : RewardedAdManager() {
            override fun getAdUnitId(context: Context) = "rewarded"
            override fun getAdUnitCode() = "REWARDED"
        }
        var rewards = 0
        // Each reward callback increments the counter.
        manager.setRewardListener(RewardListener { rewards++ })
        manager.loadAd(activity)
        // Draining the looper delivers the load result before isReady is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.isReady)
        manager.showAd(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, rewards)
        // After one show, exactly one reward has been counted and the ad is no longer ready.
        assertFalse(manager.isReady)
    }
}
