/*
 * Wraps a context so callers can check whether an intent would find an activity before launching
 * it. The private constructor leaves from as the only way to build one.
 */
package app.intents

import android.content.Context
import android.content.Intent

/** Asks the package manager whether any activity handles an intent. */
class IntentResolver private constructor(private val context: Context) {
    /**
     * Flags 0 applies no extra filter, so any matching activity counts; an empty list gives false.
     */
    fun canResolve(intent: Intent): Boolean =
        context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()

    companion object {
        @JvmStatic
        fun from(context: Context): IntentResolver = IntentResolver(context)
    }
}
