/*
 * Three static entry points into Firebase Analytics, each fetching the FirebaseAnalytics instance
 * per call: fixed events go without parameters, properties are set on the user, and named values
 * are passed to app.analytics.Analytics, which sends them as a value parameter.
 */
package analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Thin wrapper over Firebase Analytics for the fixed events, user properties and named values. */
object Analytics {
    @JvmStatic
    fun logEvent(context: Context, event: AnalyticsEvent) {
        FirebaseAnalytics.getInstance(context).logEvent(event.eventName, null)
    }

    @JvmStatic
    fun setProperty(context: Context, name: String, value: String) {
        FirebaseAnalytics.getInstance(context).setUserProperty(name, value)
    }

    @JvmStatic
    fun logValue(context: Context, name: String, value: String) {
        app.analytics.Analytics.logEvent(context, name, value)
    }
}
