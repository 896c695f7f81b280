/*
 * Saves a RateRecord and loads it back, checking that the count and millisecond timestamp survive
 * and that clear leaves load returning null.
 */
package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RateRecordTest {

    @Test
    fun ratingRecordIsSavedAndReadBack() {
        RateRecord(4, 1_700_000_000_000L).save()

        val record = RateRecord.load()!!
        assertEquals(4, record.count)
        assertEquals(1_700_000_000_000L, record.timestamp)

        RateRecord.clear()
        assertNull(RateRecord.load())
    }
}
