/*
 * The answer is inverted from the stored pending flag. When the flag was never written, it reads
 * as still pending, so the guide counts as not finished.
 */
package tutorial

import android.content.Context
import app.strings.StringDecoder
import app.util.AppPrefs

/**
 * Tells whether the first-run guide is over. The guide dialog (UseGuideDialog) keeps a pending flag
 * that reads true until the guide has been shown once; this reads the same stored value.
 */
object TutorialChecker {
    /**
     * The key is decoded once, when the object is first used.
     */
    private val KEY_PENDING = StringDecoder.decode("OlMrRjtSOlQxUy9PVw==", "testflag")

    @JvmStatic
    fun isFinished(context: Context): Boolean {
        return !AppPrefs.getBoolean(KEY_PENDING, true)
    }
}
