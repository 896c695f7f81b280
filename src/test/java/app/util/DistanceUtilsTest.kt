/*
 * Tests distance labels in miles, route duration text, and zero-padded elapsed time.
 */
package app.util

import app.model.Route
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DistanceUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    // The default number pattern is a hidden string that the stand-in decoder leaves encoded, so a
    // plain pattern is passed; the km unit is compared lower-cased with a hidden (mixed-case) key,
    // so only the mile branch is reachable here.
    @Test
    fun milesUseTheSingularLabelUpToOneMile() {
        // 800 m is about 0.497 miles, which rounds to 0.5 and takes the singular label; 3200 m is
        // about 1.988, which shows as 2.0 with the plural.
        assertEquals("0.5 mile", DistanceUtils.formatDistanceWithUnit(context, 800, "mi", "0.0"))
        assertEquals("2.0 miles", DistanceUtils.formatDistanceWithUnit(context, 3200, "mi", "0.0"))
    }

    @Test
    fun routeDurationIsWholeHoursAndRoundedMinutes() {
        // 1000 in km gives 40.8, and 60 / 40.8 = 1.47 minutes.
        assertEquals("0h1min", Route(1000, "GG0=").describe())
        // 1 in another unit gives 0.0255, and 60 / 0.0255 = 2352.9 minutes = 39 h 13 min.
        assertEquals("39h13min", Route(1, "mi").describe())
    }

    @Test
    fun durationIsZeroPaddedWithHoursOnlyWhenThereAreAny() {
        // 65 s is under an hour, so only minutes and seconds appear: 01:05; 3725 s is 1 h 2 min 5
        // s, giving 01:02:05.
        assertEquals("01:05", TimeFormatter.formatDuration(65))
        assertEquals("01:02:05", TimeFormatter.formatDuration(3725))
    }
}
