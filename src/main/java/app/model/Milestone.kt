/*
 * Holds one milestone and turns it into display text. kind chooses between a distance form built
 * from amount and a step form built from steps. For the distance form, unit chooses kilometres or
 * a miles form. copy builds a new instance from the four fields.
 */
package app.model

import android.content.Context
import app.strings.StringDecoder
import app.strings.formatNumber
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R
import java.util.Locale

class Milestone(var kind: String, var amount: Int, var steps: Int, var unit: String) {
    val isKilometers: Boolean
        get() = unit == StringDecoder.decode("GG0=", "testflag")

    fun format(context: Context): String {
        return if (kind == StringDecoder.decode("F2kHdBNuCmU=", "testflag")) {
            // The kilometre branch divides amount by 1000, so 2500 becomes 2.5 before it is
            // formatted.
            if (isKilometers) formatNumber(amount / 1000.0f) + context.resources.getString(
                R.string.unit_km
            ) else {
                // Divides amount by 1600. For example, 800 gives 0.5, which is at or below 1.0, so
                // unit_miles is chosen. The test parses the formatted text back with toFloat
                // instead of using the raw quotient.
                val formatNum = formatNumber(amount / 1600.0f)
                if (formatNum.toFloat() <= 1.0f) formatNum + GarviLioApplication.getAppContext()
                    .getString(R.string.unit_miles) else formatNum + GarviLioApplication.getAppContext()
                    .getString(R.string.miles)
            }
        } else {
            // For any kind other than the distance one, the text uses steps, not amount, followed
            // by the steps label in lowercase.
            steps.toString() + GarviLioApplication.getAppContext().getString(
                R.string.steps
            ).lowercase(Locale.ROOT)
        }
    }

    companion object MilestoneFactory {
        fun copy(milestone: Milestone): Milestone {
            return Milestone(
                milestone.kind,
                milestone.amount,
                milestone.steps,
                milestone.unit
            )
        }
    }
}
