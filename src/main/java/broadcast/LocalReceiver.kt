/*
 * Holds one callback for its whole life and forwards each broadcast's context, action and intent
 * to it.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A BroadcastReceiver for local broadcasts that hands each action with its intent to a callback. */
class LocalReceiver<T : LocalReceiver.ReceiverCallback>(private val callback: T) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, or one without an action, is dropped before the callback, so the callback
        // never receives a null action.
        val action = intent?.action ?: return
        callback.onLocalMessage(context, action, intent)
    }

    interface ReceiverCallback {
        fun onLocalMessage(context: Context?, action: String, data: Intent?)
    }
}
