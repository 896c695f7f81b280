/*
 * Each buildDataSets call yields at most one data set, holding one step-count point for the
 * current segment; it advances segmentIndex and adds to totalSteps. Segments before the last get
 * stepsPerMinute plus an optional variance. Later calls write whatever remains up to targetSteps,
 * spread from the current segment's start to config.endTime. initDataSources must run first,
 * because while stepSource is null buildDataSets returns an empty list. finished turns true once
 * totalSteps reaches targetSteps.
 */
package fitness.sync

import android.annotation.SuppressLint
import app.model.SyncConfig
import app.points.SyncController
import app.strings.StringDecoder
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.firebase.crashlytics.FirebaseCrashlytics
import garvilio.adventuresync.pokewalker.GarviLioApplication
import java.util.concurrent.TimeUnit

/**
 * Writes step data only, until the configured step count has been reached.
 */
class StepSyncTask(config: SyncConfig): FitnessSyncTask(config) {
    /**
     * Requests write access to step deltas and activity segments; only step deltas are written
     * here.
     */
    override val fitnessOptions: FitnessOptions
        get() = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .build()

    @SuppressLint("NewApi")
    override fun buildDataSets(): List<DataSet> {
        if (stepSource != null) {
            val set = DataSet.builder(stepSource!!)
            val point = DataPoint.builder(stepSource!!)
            // Covers segment indices 0 to segmentCount - 2, leaving the last segment to the else
            // branch; with 5 segments, it runs for indices 0 to 3.
            if (segmentIndex < config.segmentCount - 1) {
                val startTime = segmentTimeMillis(config.startTime, segmentIndex)
                // Jitter alternates by segment: even indices add addedJitter[i / 2], and odd ones
                // subtract subtractedJitter[i / 2], so segment 3 uses -subtractedJitter[1]. With
                // jitter on but either list empty, the variance is a fixed 2; with jitter off, it
                // is 0.
                val variance = if (config.addJitter) {
                    if (SyncController.addedJitter.isNotEmpty() && SyncController.subtractedJitter.isNotEmpty()) {
                        val primary = segmentIndex % 2 == 0
                        val jitter = if (primary) SyncController.addedJitter else SyncController.subtractedJitter
                        if (primary) jitter[segmentIndex / 2] else -jitter[segmentIndex / 2]
                    } else {
                        2
                    }
                } else {
                    0
                }
                // Incremented before the end time is computed, so the interval runs from this
                // segment's start to the next segment's start, capped at config.endTime.
                segmentIndex++
                val untilTime = segmentTimeMillis(config.startTime, segmentIndex)
                val endTime = if (untilTime > config.endTime) config.endTime else untilTime
                var steps = config.stepsPerMinute + variance
                // Caps a single point at targetSteps; for example, stepsPerMinute 100 with
                // variance -3 writes 97 steps and adds 97 to totalSteps.
                if (steps > config.targetSteps) {
                    steps = config.targetSteps
                }
                totalSteps += steps
                point.setField(Field.FIELD_STEPS, steps).setTimeInterval(
                        startTime,
                        endTime,
                        TimeUnit.MILLISECONDS
                )
            } else if (config.targetSteps > totalSteps) {
                // Write the remaining steps up to the end time.
                val startTime = segmentTimeMillis(config.startTime, segmentIndex)
                val endTime = config.endTime
                var steps = config.targetSteps - totalSteps
                totalSteps += steps
                // For example, 700 remaining steps are logged to Crashlytics together with the
                // segment count and written as 599.
                if (steps >= 600) {
                    // Keep a single step value below 600.
                    FirebaseCrashlytics.getInstance().log(StringDecoder.decode("HGYScxd0OnQLcBQtFXQKcF0g", "testflag")
                            + steps + StringDecoder.decode("UywZaRx1HWUdOiA=", "testflag")
                            + config.segmentCount)
                    steps = 599
                }
                point.setField(Field.FIELD_STEPS, steps).setTimeInterval(
                        startTime,
                        endTime,
                        TimeUnit.MILLISECONDS
                )
            }

            // We're done once we've stepped enough.
            finished = config.targetSteps <= totalSteps
            // DataSet.Builder.add returns the builder, so the point is added and the set built in
            // one expression.
            return listOf(
                    set.add(point.build()).build()
            )
        }
        return emptyList()
    }

    /**
     * Describes a raw step-delta source owned by this app's package under a fixed name.
     * buildDataSets uses it for both the set and its single point.
     */
    override fun initDataSources() {
        stepSource = DataSource.Builder()
                .setAppPackageName(GarviLioApplication.requireAppContext().packageName)
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setName(StringDecoder.decode("N2USaQYgRCAPYxNpEGkbeUdzRWVCc39kFXQEcxZ0", "testflag"))
                .setType(DataSource.TYPE_RAW)
                .build()
    }
}
