/*
 * One shared instance holds at most one loaded form and one listener. loadForm has to run first:
 * it stores the listener, updates the consent information, and loads a form only when consent is
 * required and a form is available. showForm then shows that form, and reset clears both.
 */
package app.gdpr

import android.app.Activity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/** Loads and shows the UMP consent form, one at a time, and reports its steps to one listener. */
class GdprManager private constructor() {
    private var form: ConsentForm? = null
    private var listener: GdprFormListener? = null

    fun loadForm(activity: Activity, listener: GdprFormListener, debugSettings: ConsentDebugSettings?) {
        // Stored before the request so that showForm reports to this listener; a later loadForm
        // replaces it.
        this.listener = listener
        val info = UserMessagingPlatform.getConsentInformation(activity)
        val builder = ConsentRequestParameters.Builder()
        if (debugSettings != null) builder.setConsentDebugSettings(debugSettings)
        info.requestConsentInfoUpdate(activity, builder.build(), {
            // Once consent is obtained (or not required) no form is loaded, so none is shown again.
            if (info.consentStatus == ConsentInformation.ConsentStatus.REQUIRED && info.isConsentFormAvailable) {
                UserMessagingPlatform.loadConsentForm(activity, { loaded ->
                    form = loaded
                    listener.onFormLoaded()
                }, { error -> listener.onFormLoadFailed(error.message) })
            } else {
                // Consent not required, or no form available: this is reported through the failure
                // callback with a null message.
                listener.onFormLoadFailed(null)
            }
        }, { error -> listener.onFormLoadFailed(error.message) })
    }

    /** Shows the loaded form; its dismissal reports the consent status then in force. */
    fun showForm(activity: Activity) {
        // With no loaded form nothing happens and no callback fires.
        val shown = form ?: return
        // Copied to a local so the dismissal reaches the listener that was set at show time, even
        // if reset runs in between.
        val formListener = listener
        formListener?.onFormOpened()
        shown.show(activity) {
            formListener?.onFormDismissed(UserMessagingPlatform.getConsentInformation(activity).consentStatus)
        }
    }

    /** Drops the loaded form and its listener, so the next loadForm starts afresh. */
    fun reset() {
        form = null
        listener = null
    }

    companion object {
        private val instance = GdprManager()

        @JvmStatic
        fun getInstance(): GdprManager = instance
    }
}
