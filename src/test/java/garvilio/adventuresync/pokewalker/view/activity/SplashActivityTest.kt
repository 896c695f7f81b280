package garvilio.adventuresync.pokewalker.view.activity

import garvilio.adventuresync.pokewalker.start.StartPath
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

    @Test
    fun firstLaunchStopsAtTheLanguageScreensCheckAndTheSecondReachesMain() {
        // The screens come into the build one by one (pom.xml, build.excluded); until the splash
        // is in, there is no start to follow.
        assumeTrue(runCatching { Class.forName(pkg + "SplashActivity") }.isSuccess)
        StartPath(out = {}).use { path ->
            val first = path.launch("first launch")
            assertEquals(pkg + "LanguageSelectActivity", first.stoppedAt)
            assertEquals(listOf(pkg + "SplashActivity"), first.screens.map { it.activity.javaClass.name })

            val second = path.launch("second launch")
            assertNull(second.stoppedAt)
            assertEquals(listOf(pkg + "SplashActivity", pkg + "MainActivity"), second.screens.map { it.activity.javaClass.name })
        }
    }
}
