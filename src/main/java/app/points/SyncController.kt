/*
 * Runs at most one sync at a time on the main looper. start ends any earlier sync, builds the
 * SyncConfig, fills both jitter arrays and creates a step task or a walk/run task. The tick
 * Runnable then reports one segment a minute. When the task reports finished, complete stops the
 * loop, removes the ongoing notification and records the session. task and session are the shared
 * state: start sets both, stop nulls both, and a non-null task is what isRunning reports.
 */
package app.points

import android.os.Handler
import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.model.DailyTotals
import app.model.SyncConfig
import app.model.Session
import fitness.sync.StepSyncTask
import fitness.sync.FitnessSyncTask
import fitness.sync.WalkRunSyncTask
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.work.SyncPointWork
import kotlin.random.Random

/**
 * The sync driver: from a started [Session] it builds the [SyncConfig] and the task for the session's kind, then
 * reports one segment a minute until the task is finished or [stop] is called. A finished sync is stored in
 * [SyncDatabase] and added to [DailyTotals], and [SyncPointWork] is enqueued to bring the points up to date from the
 * server. SyncDataService starts it (ACTION_SYNC_DATA) and stops it (ACTION_STOP).
 */
object SyncController {
    /**
     * One minute in milliseconds, 60,000.
     */
    private const val MINUTE = 60 * 1000L

    /** Jitter added to the even segments and taken from the odd ones, read by the tasks. */
    @JvmStatic
    var addedJitter = IntArray(0)
        /**
         * Only start replaces the arrays. Outside readers see the previous sync's values until the
         * next start.
         */
        private set

    @JvmStatic
    var subtractedJitter = IntArray(0)
        private set

    /**
     * Posting to the main looper means every tick runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var task: FitnessSyncTask? = null
    private var session: Session? = null

    val isRunning: Boolean
        get() = task != null

    private val tick = object : Runnable {
        override fun run() {
            // A tick that still fires after stop finds task null and returns without rescheduling.
            val current = task ?: return
            current.report(StringBuilder())
            // The tick reschedules itself only while the task is unfinished, so the chain ends
            // with the last segment.
            if (current.finished) complete() else handler.postDelayed(this, MINUTE)
        }
    }

    /** Starts syncing [data], ending any sync still running; the first segment is written a minute from now. */
    fun start(data: Session) {
        // Removes any pending tick of an earlier sync, so two tick chains never run at once.
        stop(clear = false)
        val config = buildConfig(data)
        // Gives one slot per even or per odd segment. For example, 7 segments have four even ones
        // (0, 2, 4, 6), and 7/2+1 is 4. Each slot holds a value from 0 to 3.
        addedJitter = IntArray(config.segmentCount / 2 + 1) { Random.nextInt(4) }
        subtractedJitter = IntArray(config.segmentCount / 2 + 1) { Random.nextInt(4) }
        session = data
        task = if (data.isStepMode) StepSyncTask(config) else WalkRunSyncTask(config)
        // The first report waits a full minute.
        handler.postDelayed(tick, MINUTE)
    }

    /** Ends the sync; [clear] also removes its ongoing notification (a new start has just shown its own). */
    fun stop(clear: Boolean = true) {
        handler.removeCallbacks(tick)
        task = null
        session = null
        if (clear) SyncNotifier(GarviLioApplication.requireAppContext()).cancelOngoing()
    }

    /**
     * The session's count is its number of one-minute segments, level its steps per minute, steps its total steps
     * and, for a distance session, index its distance in metres.
     */
    fun buildConfig(data: Session): SyncConfig {
        // At least one segment, so the per-minute division below is never by zero. A count of 0
        // becomes 1, and 3000 m over 30 segments gives 100 m a minute.
        val limit = data.count.coerceAtLeast(1)
        val distance = if (data.isStepMode) 0f else data.index.toFloat()
        // Jitter applies only to sessions that are not daily, and isPrimary selects split
        // sessions.
        return SyncConfig(
            data.startTime, data.endTime, limit, data.level, data.steps,
            distance, distance / limit, !data.isDaily, data.isPrimary
        )
    }

    private fun complete() {
        // The session is captured first because stop nulls it.
        val done = session
        stop()
        if (done != null) {
            SyncDatabase.addSession(done)
            DailyTotals.addSteps(done.steps)
            // A step session adds no distance.
            DailyTotals.addDistance(if (done.isStepMode) 0 else done.index)
            WorkManager.getInstance(GarviLioApplication.requireAppContext())
                .enqueue(OneTimeWorkRequest.from(SyncPointWork::class.java))
        }
    }
}
