/*
 * A click listener that calls onDebouncedClick only when more than 500 ms of elapsed realtime have
 * passed since the last click it let through.
 */
package app.util

import android.os.SystemClock
import android.view.View
import kotlin.math.abs

abstract class DebouncedClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(view: View?) {
        val currentTime: Long = SystemClock.elapsedRealtime()
        if (abs(currentTime - lastClickTime) > DEBOUNCE_INTERVAL) {
            lastClickTime = currentTime
            onDebouncedClick()
        }
    }

    abstract fun onDebouncedClick()

    companion object {
        private const val DEBOUNCE_INTERVAL = 500
    }
}
