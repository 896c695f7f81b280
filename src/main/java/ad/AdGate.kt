/*
 * Decides at the splash's start whether launch work may go on: a task-root activity gets true; any
 * other is finished and gets false, so the caller should return at once.
 */
package ad

import android.app.Activity

/**
 * The gate at the top of the splash: whether this launch may run the start-up (ads, consent,
 * animations, hand-over). A launch that opens a new task passes; a launcher intent that lands on
 * top of a task the app already runs (for instance behind its own full-screen ad) is finished at
 * once, so the task shows what it had instead of a second splash.
 */
object AdGate {
    @JvmStatic
    fun isAllowed(activity: Activity): Boolean {
        if (activity.isTaskRoot) return true
        activity.finish()
        return false
    }
}
