/*
 * Runs StartPath once for a new user, or twice for a returning one, as the start.user system
 * property chooses. Native graphics mode lets StartPath draw real pixels into its PNGs.
 */
package garvilio.adventuresync.pokewalker.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of `mvn test`): starts the app from its launcher as a new
 * user (`-Dstart.user=new`) or as a returning one on a second launch (`-Dstart.user=returning`,
 * the default), prints each screen's class and visible texts and saves a PNG of each under
 * target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val user = System.getProperty("start.user", "returning")
        // use closes the path when the launches end, which undoes its static mock of
        // TimeFormatter.
        StartPath(File("target/start")).use { path ->
            if (user == "new") {
                path.launch("launch 1 (new user)")
            } else {
                // The first launch runs as a first run, so the second launch finds the state the
                // first one left.
                path.launch("launch 1 (first run)")
                path.launch("launch 2 (returning user)")
            }
        }
    }
}
