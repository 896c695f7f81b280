/*
 * Follows the launcher start through StartPath twice and checks the screens each launch passes,
 * how often the consent form shows and what the ad tracker hears. assumeTrue skips the test when
 * SplashActivity cannot be loaded. The first launch shows the form once and stops at the language
 * screen's check. The second, with a Tracker set on FlutterPluginHost, passes the splash and the
 * ad and reaches MainActivity without showing the form again. Both launches share one path, so the
 * second starts from what the first left behind.
 */
package garvilio.adventuresync.pokewalker.view.activity

import app.bridge.FlutterPluginHost
import com.google.android.gms.ads.AdActivity
import com.google.android.ump.ConsentForm
import garvilio.adventuresync.pokewalker.start.StartPath
import io.mockk.every
import io.mockk.mockkConstructor
import io.mockk.unmockkAll
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start as the launcher runs it (the README's start command without the PNGs). */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val pkg = "garvilio.adventuresync.pokewalker.view.activity."
    private val ad = AdActivity::class.java.name

    /** The host's tracker of the splash ad's events. */
    private class Tracker : FlutterPluginHost.AdTracker {
        val reports = mutableListOf<String>()
        override fun reportStart(name: String, callback: (Result<Unit>) -> Unit) { reports += "dismissed" }
        override fun reportSave(name: String, loaded: Boolean, callback: (Result<Unit>) -> Unit) { reports += "loaded $loaded" }
        override fun reportDestroy(name: String, shown: Boolean, callback: (Result<Unit>) -> Unit) { reports += "shown $shown" }
    }

    @Test
    fun firstLaunchAsksConsentAndStopsAtTheLanguageScreensCheckAndTheSecondShowsTheAdAndReachesMain() {
        // The screens come into the build one by one (pom.xml, build.excluded); until the splash
        // is in, there is no start to follow.
        assumeTrue(runCatching { Class.forName(pkg + "SplashActivity") }.isSuccess)
        var forms = 0
        mockkConstructor(ConsentForm::class)
        // Each show is counted and then runs the real form, so the start proceeds as it would
        // without the mock.
        every { anyConstructed<ConsentForm>().show(any(), any()) } answers { forms++; callOriginal() }
        StartPath(out = {}).use { path ->
            val first = path.launch("first launch")
            assertEquals(pkg + "LanguageSelectActivity", first.stoppedAt)
            assertEquals(listOf(pkg + "SplashActivity", ad), first.screens.map { it.activity.javaClass.name })
            assertEquals(1, forms)

            val tracker = Tracker()
            FlutterPluginHost.setTracker(tracker)
            val second = path.launch("second launch")
            assertNull(second.stoppedAt)
            assertEquals(listOf(pkg + "SplashActivity", ad, pkg + "MainActivity"), second.screens.map { it.activity.javaClass.name })
            // The events come as loaded, shown, then dismissed, each with true where a flag is
            // passed.
            assertEquals(listOf("loaded true", "shown true", "dismissed"), tracker.reports)
            // Still 1: the second launch did not show the form again.
            assertEquals(1, forms)
        }
        FlutterPluginHost.setTracker(null)
        unmockkAll()
    }
}
