/*
 * Looks up the Firebase Analytics instance on every call instead of holding one, so a caller needs
 * no context of its own.
 */
package core

import com.google.firebase.analytics.FirebaseAnalytics
import garvilio.adventuresync.pokewalker.GarviLioApplication

/** Reports a named step (no parameters) to Firebase Analytics, through the application context. */
object ReportHelper {
    @JvmStatic
    fun report(event: String) {
        FirebaseAnalytics.getInstance(GarviLioApplication.requireAppContext()).logEvent(event, null)
    }
}
