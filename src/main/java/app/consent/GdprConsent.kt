/*
 * Tracks the state of a GDPR consent form driven by GdprManager and reports its dismissal to a
 * GdprListener. Callers must call loadGdprForm first, and showGdprForm displays the form only
 * after GdprFormCallbacks has received onFormLoaded. Dismissal or a load failure resets the
 * manager and clears formLoaded, so the form must be loaded again before the next show.
 */
package app.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import app.gdpr.GdprFormListener
import app.gdpr.GdprManager
import app.strings.StringDecoder
import app.util.StyledText
import java.lang.ref.WeakReference

object GdprConsent {
    @JvmField
    val logTag = StringDecoder.decode("PWUDRxZwG0gLbBdlcg==", "testflag")
    private lateinit var mGdprListener: GdprListener
    private var formLoaded = false
    private var formOpened = false
    private var dismissReason = -1
    private var appContextRef: WeakReference<Context>? = null

    fun loadGdprForm(activity: Activity) {
        // Skips a second load while a form is already loaded. A failed or dismissed form clears
        // this flag, which allows a reload.
        if (formLoaded) return
        appContextRef = WeakReference(activity.applicationContext)
        if (StyledText.isNotLocked()) {
            Log.e(logTag, StringDecoder.decode("Gm4ddDVEOVI=", "testflag"))
        }
        GdprManager.getInstance().loadForm(activity, GdprFormCallbacks(), null)
    }

    fun isFormOpened(): Boolean {
        return formOpened
    }

    fun showGdprForm(activity: Activity, returnDialog: GdprListener): Boolean {
        // The listener is stored before the loaded check, so it is replaced even when this call
        // returns false without showing anything.
        mGdprListener = returnDialog
        if (StyledText.isNotLocked()) {
            Log.e(logTag, StringDecoder.decode("AGgbdzVEOVJOaRRHIlA9TAhhVSAPIA==", "testflag") + formLoaded)
        }
        if (!formLoaded) return false
        GdprManager.getInstance().showForm(activity)
        return true
    }

    private class GdprFormCallbacks : GdprFormListener {
        override fun onFormLoadFailed(event: String?) {
            if (StyledText.isNotLocked()) {
                Log.e("NewGdprHelper", "onFormLoadFailed = " + event)
            }
            GdprManager.getInstance().reset()
            formOpened = false
            formLoaded = false
        }



        override fun onFormDismissed(event: Int) {
            formOpened = false
            if (StyledText.isNotLocked()) {
                Log.e("NewGdprHelper", "onFormDismissed = " + event)
            }
            // Event 3 maps to dismissReason 1, and every other event code maps to 0.
            if (3 == event) {
                dismissReason = 1
            } else {
                dismissReason = 0
            }
            GdprManager.getInstance().reset()
            formLoaded = false
            // mGdprListener is lateinit and set only by showGdprForm. This guard avoids an
            // exception if a dismissal arrives before any show call.
            if (::mGdprListener.isInitialized) {
                mGdprListener.onDismissed()
            }
        }

        override fun onFormLoaded() {
            if (StyledText.isNotLocked()) {
                Log.e("NewGdprHelper", "onFormLoaded")
            }
            formLoaded = true
        }

        override fun onFormOpened() {
            if (StyledText.isNotLocked()) {
                Log.e("NewGdprHelper", "onFormOpened")
            }
            formOpened = true
        }
    }
}
