/*
 * Delivers messages on the main thread. The listener is held weakly, so queued messages do not
 * keep it alive.
 */
package util

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/** A main-thread Handler that holds its listener weakly and hands it each message. */
class WeakHandler<T : WeakHandler.Listener>(listener: T) : Handler(Looper.getMainLooper()) {
    private val ref = WeakReference(listener)

    override fun handleMessage(msg: Message) {
        // Once the listener has been collected, messages are dropped without any error.
        ref.get()?.handleMessage(msg)
    }

    interface Listener {
        fun handleMessage(message: Message)
    }
}
