/*
 * Receives the two alarm broadcasts set by SyncDataService and reacts to each one by the intent
 * action. The final alarm stops the service and shows a completion notification; the early alarm
 * only shows a notification that the session is about to complete. Each branch writes a debug log
 * when StyledText allows it and always appends a log entry.
 */
package garvilio.adventuresync.pokewalker.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import garvilio.adventuresync.pokewalker.GarviLioApplication


import app.strings.StringDecoder

import app.points.SyncNotifier

import app.util.DebugLogger
import app.util.StyledText

class SyncNotifyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // Actions are compared as decoded strings, and these must equal the literals used in
        // SyncDataService.scheduleAlarm; a null or unknown action does nothing.
        when (action) {
            StringDecoder.decode(
                    "F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWkM8TSRMN1QsRDFOKFQvRiZDJlR4T04=",
                    "testflag"
            ) -> {
                // Stopping the service runs its onDestroy, which unregisters its local receiver.
                GarviLioApplication.requireAppContext().stopService(
                        Intent(GarviLioApplication.requireAppContext(), SyncDataService::class.java)
                )
                SyncNotifier(GarviLioApplication.requireAppContext()).showComplete()
                if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(
                        TAG,
                        StringDecoder.decode("G2EHIBFvBHACZRNlRnMKbgMgX29GaTl5", "testflag")
                )
                DebugLogger.getInstance().appendLog(
                        GarviLioApplication.requireAppContext(),
                        StringDecoder.decode("G2EHIBFvBHACZRNlRnMKbgMgX29GaTl5", "testflag")
                )
            }
            StringDecoder.decode(
                    "F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWlc6TDhfMU8kUCJFM0U5TiBULkZ4Q3NUFk9O",
                    "testflag"
            ) -> {
                // Fires 30.5 s before the final alarm, so the service is left running.
                SyncNotifier(GarviLioApplication.requireAppContext()).showWillComplete()
                if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(
                        TAG,
                        StringDecoder.decode("BGkYbFJjBm0ebAJ0AyAcZQlkEW5ddDZmeQ==", "testflag")
                )
                DebugLogger.getInstance().appendLog(
                        GarviLioApplication.requireAppContext(),
                        StringDecoder.decode("BGkYbFJjBm0ebAJ0AyAcZQlkEW5ddDZmeQ==", "testflag")
                )
            }
        }
    }

    companion object {
        private val TAG = StringDecoder.decode("IHkaYzxvHWkIeTVlBWUGdgJy", "testflag")
    }
}
