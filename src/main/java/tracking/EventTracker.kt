/*
 * Looks up the Analytics instance for every call and logs the event with a null parameter bundle.
 */
package tracking

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs a bare named event (no parameters) to Firebase Analytics. */
object EventTracker {
    @JvmStatic
    fun track(context: Context, event: String) {
        FirebaseAnalytics.getInstance(context).logEvent(event, null)
    }
}
