package app.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureFlags2Test {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun intFlagIsReadOnceThenServedFromTheCacheUntilCleared() {
        NullableIntCache.clearValues()
        val remote = FirebaseRemoteConfig.getInstance()
        remote.setDefaultsAsync(mapOf(Category.LAUNCH_LIMIT.key to "7", Category.COOLDOWN_HOURS.key to "soon"))

        assertEquals(7, FeatureFlags2.getIntFlag(context, Category.LAUNCH_LIMIT))
        // An unreadable remote value gives the flag's own default.
        assertEquals(Category.COOLDOWN_HOURS.defaultValue, FeatureFlags2.getIntFlag(context, Category.COOLDOWN_HOURS))

        remote.setDefaultsAsync(mapOf(Category.LAUNCH_LIMIT.key to "9"))
        assertEquals(7, FeatureFlags2.getIntFlag(context, Category.LAUNCH_LIMIT))

        NullableIntCache.clearValues()
        assertEquals(9, FeatureFlags2.getIntFlag(context, Category.LAUNCH_LIMIT))
    }
}
