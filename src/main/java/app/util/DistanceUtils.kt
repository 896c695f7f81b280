package app.util

import android.content.Context
import app.strings.StringDecoder
import app.strings.formatNumber
import garvilio.adventuresync.pokewalker.R
import java.util.Locale

/**
 * Distance parsing, formatting, and unit conversion utilities.
 */
object DistanceUtils {

    /**
     * Splits a formatted distance into its integer and fractional parts.
     * The value is divided by 1000 for the km unit and by 1600 otherwise.
     *
     * Returns ArrayList with [0] = integer part, [1] = decimal part (0 when the division leaves no remainder)
     */
    fun parseDistanceParts(stepCount: Int, unitPattern: String = StringDecoder.decode("GG0=", "testflag")): ArrayList<Int> {
        val kmDivisor = 1000f
        val mileDivisor = 1600f
        // Compared case-sensitively here, while formatDistanceValue lowercases the unit before
        // comparing.
        val unitDivisor: Float = if (unitPattern == StringDecoder.decode("GG0=", "testflag")) kmDivisor else mileDivisor

        val stepCountFloat = stepCount.toFloat()
        // A zero remainder means an exact division, which forces the fractional part to 0. For
        // example, 2000 with km gives 2000 % 1000 = 0, and 2500 gives 500.
        val distanceSigned = stepCountFloat % unitDivisor
        val distanceSigned2Decimal = formatDistanceValue(stepCount, unitPattern)
        val parts: List<String> =
            distanceSigned2Decimal.split(StringDecoder.decode("Lg==", "testflag"))
        return arrayListOf(
            (parts.first().toIntOrNull() ?: 0),
            (if (distanceSigned == 0f) 0 else (parts.last().toIntOrNull() ?: 0))
        )
    }

    /**
     * Formats a distance value with the given number pattern.
     * The value is divided by 1000 for the km unit and by 1600 otherwise.
     */
    fun formatDistanceValue(
        steps: Int,
        unitPattern: String = StringDecoder.decode("GG0=", "testflag"),
        pattern: String = StringDecoder.decode("UC4j", "testflag")
    ): String {
        val kmDivisor = 1000f
        val mileDivisor = 1600f
        val divisor: Float = if (unitPattern.lowercase() == StringDecoder.decode("GG0=", "testflag")) kmDivisor else mileDivisor
        // Example: 3200 with a non-km unit gives 3200 / 1600 = 2.0.
        val convertedDistance = steps / divisor
        return formatNumber(convertedDistance, pattern)
    }

    /**
     * Formats a distance followed by its unit label.
     */
    fun formatDistanceWithUnit(
        context: Context,
        steps: Int,
        unitPattern: String = StringDecoder.decode("GG0=", "testflag"),
        formatPattern: String = StringDecoder.decode("UC4j", "testflag")
    ): String {
        val kmDivisor = 1000f
        val mileDivisor = 1600f
        val divisor: Float = if (unitPattern.lowercase(Locale.ROOT) == StringDecoder.decode("GG0=", "testflag")) kmDivisor else mileDivisor
        val convertedDistance = steps / divisor
        val formattedValue = formatNumber(convertedDistance, formatPattern)

        val unitString = if (unitPattern.lowercase(Locale.ROOT) == StringDecoder.decode("GG0=", "testflag")) {
            context.resources.getString(R.string.unit_km)
        } else if (convertedDistance <= 1.0f) {
            context.resources.getString(R.string.unit_miles)
        } else {
            context.resources.getString(R.string.miles)
        }

        return "$formattedValue$unitString"
    }

    /**
     * Checks if a unit pattern is the km unit.
     */
    fun isMetricUnit(unitPattern: String): Boolean {
        // The input is lowercased, so any capitalization of the unit matches.
        return StringDecoder.decode("GG0=", "testflag") == unitPattern.lowercase()
    }
}
