package app.model

import app.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressTest {

    @Test
    fun ratingRecordIsSavedAndReadBack() {
        // AppPrefs caches its prefs in a static field, which outlives other tests' applications.
        AppPrefs::class.java.getDeclaredField("refPrefs").apply { isAccessible = true }.set(null, null)
        Progress(4, 1_700_000_000_000L).save()

        val record = Progress.load()!!
        assertEquals(4, record.count)
        assertEquals(1_700_000_000_000L, record.timestamp)

        Progress.clear()
        assertNull(Progress.load())
    }
}
