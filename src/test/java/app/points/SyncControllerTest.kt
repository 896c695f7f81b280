/*
 * Drives SyncDataService through Robolectric with a Session and checks what SyncController writes
 * to the fitness history as virtual minutes pass. The session travels as an intent extra, the main
 * looper advances one minute at a time, and the inserted requests are read back from
 * HistoryClient, whose record is cleared before each test; tearDown stops the controller. In these
 * tests a session's target is the distance total a distance session writes, and steps is the step
 * total. The cases are a distance session, a step session, an early stop by broadcast, and the
 * completion alarm's receiver.
 */
package app.points

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import org.robolectric.RuntimeEnvironment
import app.util.AppPrefs
import app.model.DailyTotals
import app.model.Session
import com.google.android.gms.fitness.HistoryClient
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.core.SyncDataService
import garvilio.adventuresync.pokewalker.core.SyncNotifyReceiver
import garvilio.adventuresync.pokewalker.work.SyncPointWork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SyncControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Read per test instance; the session window runs from here for 4 × 60 × 1000 = 240000 ms.
     */
    private val start = System.currentTimeMillis()
    private val end = start + 4 * 60 * 1000L

    @Before
    fun setUp() {
        HistoryClient.clearInserted()
    }

    @After
    fun tearDown() {
        SyncController.stop()
    }

    /** A 4-minute session at 100 steps a minute, with jitter ("Human") and one Fit session for the window. */
    private fun session(label: String, target: Int, steps: Int) = Session(
        target, label, steps, 100, start, end, "one", "PW8DIAZvSWYbdBJyZQ==", "O3UZYW4=", "GG0=", 4, 0
    )

    private fun startService(session: Session) {
        // Completed alerts off: the alarm scheduling reads a hidden system service name and would fail here.
        AppPrefs.putBoolean("HHARbi13AGwCXwRvC3ADZRNlbm5ddDZmHWMEdBpvbg==", false)
        val intent = Intent(app, SyncDataService::class.java).setAction(SyncDataService.ACTION_SYNC_DATA)
            .putExtra("B2EHay1kDHQPaWw=", session)
        // create then startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, as a
        // started service receives it.
        Robolectric.buildService(SyncDataService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Advances virtual time one minute per step, so tasks posted for each minute run in order of
     * their due times.
     */
    private fun minutes(n: Int) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) }

    /**
     * Flattens every inserted request's data sets into the data points of one type.
     */
    private fun points(type: DataType) = HistoryClient.getInserted().flatMap { it.dataSets }
        .filter { it.dataType == type }.flatMap { it.dataPoints }

    @Test
    fun distanceSessionWritesStepsAndDistanceInItsWindowAndIsRecorded() {
        val steps = DailyTotals.getSteps()
        val records = SyncDatabase.getRecords().size
        startService(session("F2kHdBNuCmU=", 300, 400))
        minutes(4)

        assertFalse(SyncController.isRunning)
        val stepPoints = points(DataType.TYPE_STEP_COUNT_DELTA)
        // Every point but the last holds 100 steps plus or minus 3, and the last takes the
        // remainder so the sum is exact; e.g. three points of 97..103 add up to 291..309, leaving
        // 91..109 for the fourth to reach 400.
        stepPoints.dropLast(1).forEach { assertTrue(it.getValue(Field.FIELD_STEPS).asInt() in 97..103) }
        assertEquals(400, stepPoints.sumOf { it.getValue(Field.FIELD_STEPS).asInt() })
        val distance = points(DataType.TYPE_DISTANCE_DELTA).sumOf { it.getValue(Field.FIELD_DISTANCE).asFloat().toDouble() }
        // Distance values are floats, so the sum is compared with a 0.01 tolerance.
        assertEquals(300.0, distance, 0.01)
        HistoryClient.getInserted().forEach {
            assertEquals(start, it.session.getStartTime(TimeUnit.MILLISECONDS))
            assertEquals(end, it.session.getEndTime(TimeUnit.MILLISECONDS))
        }
        (stepPoints + points(DataType.TYPE_DISTANCE_DELTA)).forEach {
            assertTrue(it.getStartTime(TimeUnit.MILLISECONDS) >= start && it.getEndTime(TimeUnit.MILLISECONDS) <= end)
        }
        assertEquals(records + 1, SyncDatabase.getRecords().size)
        // The new record's index holds the session's target of 300.
        assertEquals(300, SyncDatabase.getRecords().last().index)
        assertEquals(steps + 400, DailyTotals.getSteps())
        // A finished session leaves exactly one SyncPointWork, found by its class name as the tag.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(SyncPointWork::class.java.name).get().size)
    }

    @Test
    fun stepSessionWritesOnlyStepsUpToItsGoal() {
        startService(session("AHQRcHM=", 350, 350))
        minutes(4)

        assertFalse(SyncController.isRunning)
        val stepPoints = points(DataType.TYPE_STEP_COUNT_DELTA)
        // 350 steps still take four points: three of 97..103 come to 291..309, leaving 41..59 for
        // the last.
        assertEquals(4, stepPoints.size)
        stepPoints.dropLast(1).forEach { assertTrue(it.getValue(Field.FIELD_STEPS).asInt() in 97..103) }
        assertEquals(350, stepPoints.sumOf { it.getValue(Field.FIELD_STEPS).asInt() })
        assertTrue(points(DataType.TYPE_DISTANCE_DELTA).isEmpty())
        // No step point may end after the window, even though the goal is reached at the last
        // point.
        stepPoints.forEach { assertTrue(it.getEndTime(TimeUnit.MILLISECONDS) <= end) }
    }

    @Test
    fun stopEndsTheSyncEarly() {
        val records = SyncDatabase.getRecords().size
        startService(session("F2kHdBNuCmU=", 300, 400))
        minutes(1)
        // Sent through LocalBroadcastManager after one minute, when a single insert has been made.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(SyncDataService.ACTION_STOP))
        minutes(4)

        assertFalse(SyncController.isRunning)
        // Only the first minute's insert exists and no record is added, so an early stop writes no
        // sync record.
        assertEquals(1, HistoryClient.getInserted().size)
        assertEquals(records, SyncDatabase.getRecords().size)
    }

    @Test
    fun completeAlarmShowsCompleteAndStopsTheService() {
        // The receiver is called directly with the alarm's action, without scheduling an alarm.
        val action = "F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWkM8TSRMN1QsRDFOKFQvRiZDJlR4T04="
        SyncNotifyReceiver().onReceive(app, Intent(app, SyncNotifyReceiver::class.java).setAction(action))

        // nextStoppedService shows that the receiver asked for SyncDataService to stop; single()
        // fails unless exactly one notification is showing.
        assertEquals(SyncDataService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.sync_complete_title), shadowOf(shown).contentTitle)
    }
}
