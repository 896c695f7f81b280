package app.util

import app.strings.StringDecoder
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R
import kotlin.math.roundToInt

/**
 * Calorie calculation utility.
 */
object CalorieCalculator {

    /**
     * Calculate calories burned for a distance.
     *
     * Formula: calories = (distance * weight_kg * 60) / 100000
     *
     * @param distanceCm Distance value
     * @return Calories burned as float
     */
    fun caloriesForDistance(distanceCm: Float): Float {
        val bodyWeightKg = getBodyWeightKg()
        // Example: 100000 × 68 × 60 / 100000 = 4080.
        return (distanceCm * bodyWeightKg * 60) / 100000
    }

    /**
     * Calculate calories for a distance and unit.
     * For units other than km the result is divided by 1.6.
     *
     * @param distance Distance value
     * @param unitPattern Unit
     * @return Calories burned as float
     */
    fun caloriesForDistanceUnit(distance: Int, unitPattern: String): Float {
        val bodyWeightKg = getBodyWeightKg()
        // Int times Float is evaluated in Float, so nothing is truncated. For example, 1000 × 68 ×
        // 60 / 100000 = 40.8.
        val calories = distance * bodyWeightKg * 60 / 100000

        return if (unitPattern == StringDecoder.decode("GG0=", "testflag")) {
            calories
        } else {
            // Non-km units divide by 1.6. For example, 40.8 / 1.6 = 25.5.
            calories / 1.6f
        }
    }

    /**
     * Body weight in kilograms used by the calculations, fixed at 68.
     *
     * @return Body weight in kilograms
     */
    fun getBodyWeightKg(): Float {
        return 68f
    }

    /**
     * Formats a duration as hours and minutes from the reciprocal of
     * caloriesForDistanceUnit.
     *
     * @param stepsPerHour Input value passed to caloriesForDistanceUnit
     * @param unitPattern Unit
     * @return Formatted time string
     */
    fun formatPaceDuration(stepsPerHour: Int, unitPattern: String): String {
        val calories = caloriesForDistanceUnit(stepsPerHour, unitPattern)
        // Reciprocal scaled to minutes. For example, 40.8 gives 1 / 40.8 × 60 ≈ 1.47.
        val minutes = 1 / calories * 60
        // The minutes are rounded before the hours are split off, so 59.5 minutes or more carry
        // into the hour. For example, 1.47 gives "0" hours and 1 minute. A zero rate has no
        // finite time and gives 0.
        val total = if (minutes.isFinite()) minutes.roundToInt() else 0
        val min = total % 60
        return (total / 60).toString() + GarviLioApplication.getAppContext().getString(R.string.time_hour) + min + GarviLioApplication.getAppContext().getString(R.string.time_minute)
    }
}
