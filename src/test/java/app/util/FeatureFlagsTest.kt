/*
 * Checks that FeatureFlags reads an int flag from Remote Config once and then serves it from
 * NullableIntCache until clearValues, and that a remote value that is not a number gives the
 * flag's default.
 */
package app.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun intFlagIsReadOnceThenServedFromTheCacheUntilCleared() {
        NullableIntCache.clearValues()
        val remote = FirebaseRemoteConfig.getInstance()
        // soon cannot be parsed as an int, which is what sends COOLDOWN_HOURS to its default.
        remote.setDefaultsAsync(mapOf(IntFlag.LAUNCH_LIMIT.key to "7", IntFlag.COOLDOWN_HOURS.key to "soon"))

        assertEquals(7, FeatureFlags.getIntFlag(context, IntFlag.LAUNCH_LIMIT))
        // An unreadable remote value gives the flag's own default.
        assertEquals(IntFlag.COOLDOWN_HOURS.defaultValue, FeatureFlags.getIntFlag(context, IntFlag.COOLDOWN_HOURS))

        remote.setDefaultsAsync(mapOf(IntFlag.LAUNCH_LIMIT.key to "9"))
        // Still 7: the cached value stays ahead of the new default 9 until the cache is cleared.
        assertEquals(7, FeatureFlags.getIntFlag(context, IntFlag.LAUNCH_LIMIT))

        NullableIntCache.clearValues()
        assertEquals(9, FeatureFlags.getIntFlag(context, IntFlag.LAUNCH_LIMIT))
    }
}
