/*
 * Sends string-valued events and caught exceptions to Firebase. A null context drops only the
 * analytics event; the Crashlytics record of an exception needs no context and is still made.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Thin wrapper over Firebase Analytics: events with a value, and caught exceptions. */
object Analytics {
    const val PARAM_VALUE = "value"
    const val PARAM_EXTRA = "extra"

    /** Logs [event] with [value] (and [extra] when not empty) as its parameters; a null context does nothing. */
    @JvmStatic
    @JvmOverloads
    fun logEvent(context: Context?, event: String, value: String, extra: String = "") {
        context ?: return
        val params = Bundle()
        params.putString(PARAM_VALUE, value)
        // An empty extra is left out of the bundle rather than sent empty: logEvent(ctx, "open",
        // "home") sends only value=home.
        if (extra.isNotEmpty()) params.putString(PARAM_EXTRA, extra)
        FirebaseAnalytics.getInstance(context).logEvent(event, params)
    }

    /**
     * Records a caught [error] with Crashlytics under [tag]; with [logAsEvent] the tag and the error's
     * message are also logged as an analytics event.
     */
    @JvmStatic
    fun logException(context: Context?, tag: String, error: Throwable, logAsEvent: Boolean) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(tag)
        crashlytics.recordException(error)
        // The event name is the tag, and its value is error.toString(), which is the class name
        // followed by the message when there is one.
        if (logAsEvent) logEvent(context, tag, error.toString())
    }
}
