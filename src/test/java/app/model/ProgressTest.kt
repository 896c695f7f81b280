package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressTest {

    @Test
    fun ratingRecordIsSavedAndReadBack() {
        Progress(4, 1_700_000_000_000L).save()

        val record = Progress.load()!!
        assertEquals(4, record.count)
        assertEquals(1_700_000_000_000L, record.timestamp)

        Progress.clear()
        assertNull(Progress.load())
    }
}
