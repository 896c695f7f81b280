/*
 * Keeps two running integer totals in memory, loading each from AccountPrefs under its own decoded
 * key when the companion object first initialises, with 0 as the default. The add methods change
 * the in-memory total through its setter and then write the new value back. reset reloads both
 * totals from storage.
 */
package app.model

import app.strings.StringDecoder
import app.util.AccountPrefs

class DailyTotals {
    companion object DailyTotalsFactory {
        private var stepTotal =
            AccountPrefs.getIntOr(StringDecoder.decode("B28AYR5fGnkAYzhkD3MbYQljZQ==", "testflag"), 0)
        private var distanceTotal =
            AccountPrefs.getIntOr(StringDecoder.decode("B28AYR5fGnkAYzhzEmUfcw==", "testflag"), 0)

        fun addSteps(steps: Int) {
            setSteps(getSteps() + steps)
            AccountPrefs.putInt(StringDecoder.decode("B28AYR5fGnkAYzhkD3MbYQljZQ==", "testflag"), getSteps())
        }

        fun addDistance(distance: Int) {
            setDistance(getDistance() + distance)
            AccountPrefs.putInt(StringDecoder.decode("B28AYR5fGnkAYzhzEmUfcw==", "testflag"), getDistance())
        }

        fun getSteps(): Int {
            return stepTotal
        }

        fun getDistance(): Int {
            return distanceTotal
        }

        fun reset() {
            // Reloading from AccountPrefs throws away any value set only through setSteps or
            // setDistance, because those setters never write to storage.
            setSteps(AccountPrefs.getIntOr(StringDecoder.decode("B28AYR5fGnkAYzhkD3MbYQljZQ==", "testflag"), 0))
            setDistance(AccountPrefs.getIntOr(StringDecoder.decode("B28AYR5fGnkAYzhzEmUfcw==", "testflag"), 0))
        }

        fun setSteps(steps: Int) {
            stepTotal = steps
        }

        fun setDistance(distance: Int) {
            distanceTotal = distance
        }
    }
}
