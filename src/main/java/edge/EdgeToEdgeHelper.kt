/*
 * Passing false stops the window from fitting its content inside the system bars, so the views
 * must handle the insets themselves.
 */
package edge

import android.app.Activity
import androidx.core.view.WindowCompat

/** Lets the activity draw behind the system bars; screens pad their own status-bar placeholder. */
object EdgeToEdgeHelper {
    @JvmStatic
    fun enable(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
