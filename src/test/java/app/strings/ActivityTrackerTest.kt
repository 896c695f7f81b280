/*
 * Checks that the activity tracker registered by the application gathers the names of screens that
 * implement Named and logs them in one analytics event when the app goes to the background.
 * NamedTestActivity reports the screen name home. The test compares Firebase Analytics' logged
 * events before and after taking that activity through setup, pause and stop.
 */
package app.strings

import android.app.Activity
import app.ui.Named
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

class NamedTestActivity : Activity(), Named {
    override fun getScreenName(): String? = "home"
}

@RunWith(RobolectricTestRunner::class)
class ActivityTrackerTest {
    @Test
    fun screenNamesAreSentWhenTheAppGoesToTheBackground() {
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        // Events logged by earlier tests in the same sandbox are counted here and skipped below,
        // so only this test's events are checked.
        val before = analytics.loggedEvents.size

        // the application registered the tracker in onCreate
        Robolectric.buildActivity(NamedTestActivity::class.java).setup().pause().stop()

        val sent = analytics.loggedEvents.drop(before)
        assertEquals(1, sent.size)
        assertEquals("BnMRci1wCGdl", sent[0].name)
        // the points config string is empty by default, then "_", then the queued screen names
        // (screens that earlier tests in this sandbox left resumed come first), this one last
        val value = sent[0].params.getString(app.analytics.Analytics.PARAM_VALUE)!!
        // Passing value as the message shows the whole logged string if the check fails.
        assertTrue(value, value.startsWith("_") && value.endsWith("home"))
    }
}
