/*
 * Checks that HistoryActivity lists stored sync sessions with the right activity type, figure,
 * unit and status. Two finished sessions are appended to SyncDatabase before the activity starts,
 * and since records are read on a worker thread, the test polls the main looper until an adapter
 * is attached. At a phone-sized configuration it checks that the first row sits below the header
 * band, then lays the list out at a large size and reads row texts by adapter position. Positions
 * count from the record total taken before the inserts, so records already in the database do not
 * shift them.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Session
import app.points.SyncDatabase
import app.points.SyncSettings
import garvilio.adventuresync.pokewalker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    /**
     * Passed to Session as its kind; the row built from the first shows a km unit and the one from
     * the second a steps unit.
     */
    private val distanceKind = "F2kHdBNuCmU="
    private val stepsKind = "AHQRcHM="

    /** A finished session: target (metres or steps), kind, total steps, steps a minute, in km. */
    private fun finished(target: Int, kind: String, steps: Int, perMinute: Int, end: Long) = Session(
        target, kind, steps, perMinute, end - 600_000L, end, "one", "PW8DIAZvSWYbdBJyZQ==", "O3UZYW4=", "GG0=", 10, 0
    )

    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    /**
     * The !! throws if the position has no bound holder, so the list must be laid out first.
     */
    private fun rowText(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun finishedSyncsShowAsWalkOrRunWithDistanceOrSteps() {
        // The same unit value that finished() stores in each session.
        SyncSettings.setDistanceUnit("GG0=")
        // Counted before the inserts so the new rows are found at before and before + 1.
        val before = SyncDatabase.getRecords().size
        SyncDatabase.addSession(finished(2500, distanceKind, 3000, 90, 1_000_000L))
        SyncDatabase.addSession(finished(4000, stepsKind, 4000, 130, 2_000_000L))

        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_history)
        // the records are read on a worker thread and listed when they arrive
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter != null) break
            Thread.sleep(20)
        }
        // drawn at the phone's size, the first row lies below the header band
        shadowOf(Looper.getMainLooper()).idle()
        val band = activity.findViewById<View>(R.id.v_header_bg)
        // getLocationInWindow fills x then y, so index 1 is the row's top edge.
        val rowTop = IntArray(2).also { list.getChildAt(0).getLocationInWindow(it) }[1]
        // The row's top must be at or below the band's bottom, which is the band's top plus its
        // height.
        assertTrue(rowTop >= IntArray(2).also { band.getLocationInWindow(it) }[1] + band.height)
        // Re-laid at 20000 px so both new rows are bound even if they fall below the phone-sized
        // window.
        list.measure(exactly(1080), exactly(20000))
        list.layout(0, 0, 1080, 20000)

        assertEquals(before + 2, list.adapter!!.itemCount)
        // in the order they were stored: the walk by distance, then the run by steps
        assertEquals(activity.getString(R.string.walk_normal), rowText(list, before, R.id.tv_activity_type))
        assertEquals(activity.getString(R.string.unit_km), rowText(list, before, R.id.tv_unit))
        assertEquals(activity.getString(R.string.run_normal), rowText(list, before + 1, R.id.tv_activity_type))
        // This session's target and its total steps are both 4000, so the figure matches either.
        assertEquals("4000", rowText(list, before + 1, R.id.tv_distance))
        assertEquals(activity.getString(R.string.steps).lowercase(), rowText(list, before + 1, R.id.tv_unit))
        assertEquals(activity.getString(R.string.completed), rowText(list, before + 1, R.id.tv_status))
    }
}
