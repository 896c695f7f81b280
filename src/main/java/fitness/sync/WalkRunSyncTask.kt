package fitness.sync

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
 * Writes step and distance data until the configured distance has been reached.
 */
class WalkRunSyncTask(config: SyncConfig): FitnessSyncTask(config) {
    private var totalDistance = 0f

    override val fitnessOptions: FitnessOptions
        get() = FitnessOptions.builder()
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .build()

    override fun buildDataSets(): List<DataSet> {
        if (stepSource != null && distanceSource != null) {
            val stepData = DataSet.builder(stepSource!!)
            val stepPoint = DataPoint.builder(stepSource!!)
            val distanceData = DataSet.builder(distanceSource!!)
            val distancePoint = DataPoint.builder(distanceSource!!)
            val includeSteps: Boolean
            if (segmentIndex < config.segmentCount - 1) {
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
                val startTime = segmentTimeMillis(config.startTime, segmentIndex)
                segmentIndex++
                val untilTime = segmentTimeMillis(config.startTime, segmentIndex)
                val endTime = if (untilTime > config.endTime) config.endTime else untilTime
                val steps = config.stepsPerMinute + variance
                val segmentDistance = config.distancePerMinute + variance
                val distance = if (segmentDistance >= config.targetDistance) config.targetDistance else segmentDistance.toFloat()
                totalSteps += steps
                totalDistance += distance
                stepPoint.setField(Field.FIELD_STEPS, steps).setTimeInterval(
                        startTime,
                        endTime,
                        TimeUnit.MILLISECONDS
                )
                distancePoint.setField(Field.FIELD_DISTANCE, distance).setTimeInterval(
                        startTime,
                        endTime,
                        TimeUnit.MILLISECONDS
                )
                includeSteps = true
            } else if (config.targetDistance > totalDistance) {
                // Write the remaining distance and steps up to the end time.
                val startTime = segmentTimeMillis(config.startTime, segmentIndex)
                val endTime = config.endTime
                var distanceDelta = config.targetDistance - totalDistance
                totalDistance += distanceDelta
                if (distanceDelta >= 6e3f) {
                    // Keep a single distance value below 6000.
                    FirebaseCrashlytics.getInstance().log(StringDecoder.decode("HGYScxd0LWkdOiA=", "testflag")
                            + distanceDelta + StringDecoder.decode("UywZaRx1HWUdOiA=", "testflag")
                            + config.segmentCount)
                    distanceDelta = 5999f
                }
                distancePoint.setField(Field.FIELD_DISTANCE, distanceDelta).setTimeInterval(
                        startTime,
                        endTime,
                        TimeUnit.MILLISECONDS
                )
                if (config.targetSteps <= totalSteps) {
                    includeSteps = false
                } else {
                    var stepDelta = config.targetSteps - totalSteps
                    totalSteps += stepDelta
                    if (stepDelta >= 600) {
                        // Keep a single step value below 600.
                        FirebaseCrashlytics.getInstance().log(StringDecoder.decode("HGYScxd0OnQLcBQ6IA==", "testflag")
                                + stepDelta + StringDecoder.decode("UywZaRx1HWUdOiA=", "testflag")
                                + config.segmentCount)
                        stepDelta = 599
                    }
                    stepPoint.setField(Field.FIELD_STEPS, stepDelta).setTimeInterval(
                            startTime,
                            endTime,
                            TimeUnit.MILLISECONDS
                    )
                    includeSteps = true
                }
            } else {
                includeSteps = true
            }
            finished = config.targetDistance <= totalDistance
            return if (includeSteps) {
                listOf(
                        stepData.add(stepPoint.build()).build(),
                        distanceData.add(distancePoint.build()).build()
                )
            } else {
                listOf(
                        distanceData.add(distancePoint.build()).build()
                )
            }
        }
        return emptyList()
    }

    override fun initDataSources() {
        val context = GarviLioApplication.requireAppContext()
        stepSource = DataSource.Builder()
                .setAppPackageName(context.packageName)
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setName(StringDecoder.decode("N2USaQYgRCAPYxNpEGkbeUdzRWVCc39kFXQEcxZ0", "testflag"))
                .setType(DataSource.TYPE_RAW)
                .build()
        distanceSource = DataSource.Builder()
                .setAppPackageName(context.packageName)
                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                .setName(StringDecoder.decode("N2USaQYgRCAPYxNpEGkbeUdzRWVCc39kFXQEcxZ0", "testflag"))
                .setType(DataSource.TYPE_RAW)
                .build()
    }
}
