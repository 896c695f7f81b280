/*
 * Drives the consent form through load, show and dismissal on the main looper, checking the
 * listener and the opened flag after each step. The load has to be idled before showGdprForm
 * returns true. A second idle delivers the dismissal, which calls the listener exactly once and
 * makes isFormOpened false again.
 */
package app.consent

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GdprConsentTest {
    @Test
    fun consentFormDismissalReachesTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        GdprConsent.loadGdprForm(activity)
        shadowOf(Looper.getMainLooper()).idle()
        var dismissed = 0
        assertTrue(GdprConsent.showGdprForm(activity, GdprListener { dismissed++ }))
        assertTrue(GdprConsent.isFormOpened())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, dismissed)
        assertEquals(false, GdprConsent.isFormOpened())
    }
}
