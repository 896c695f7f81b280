/*
 * Records screen names of resumed activities and sends them as one analytics event when the app
 * leaves the foreground. Each resume of an activity implementing Named appends its name to a
 * shared list. When onActivityStopped brings the started counter to zero, the list is joined
 * behind a config prefix, logged through Analytics and cleared. The class acts only after it is
 * registered with the Application as lifecycle callbacks.
 */
package app.strings

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.analytics.Analytics
import app.points.PointsManager
import app.ui.Named
import garvilio.adventuresync.pokewalker.GarviLioApplication

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities started but not yet stopped for this instance; activityCount tracks the
     * same in the companion.
     */
    private var startedCount = 0

    companion object EventReporter {
        @JvmField
        var activityCount = 0
        /**
         * Lives in the companion, so names collect across all tracker instances until the next
         * flush.
         */
        private val pendingEvents: MutableList<String> = ArrayList()
        fun addEvent(event: String) {
            pendingEvents.add(event)
        }
        private fun sendPendingEvents(context: Context) {
            if (pendingEvents.isEmpty()) return

            // Example: prefix P and names A, B, C produce P_ followed by A, B and C, with the
            // decoded separator between names and none after the last.
            val msg = StringBuilder("${PointsManager.getConfigString(GarviLioApplication.getInstance())}_")
            for (i in pendingEvents.indices) {
                msg.append(pendingEvents[i])
                if(i<pendingEvents.size-1){
                    msg.append(StringDecoder.decode("Xw==", "testflag"))
                }
            }

            Analytics.logEvent(context, StringDecoder.decode("BnMRci1wCGdl", "testflag"),msg.toString() ,"")
            pendingEvents.clear()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
       if(activity is Named){
           // A null screen name is recorded as an empty entry, so it still takes a separator slot.
           addEvent(activity.getScreenName()?:"")
       }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        startedCount--
        if (startedCount == 0) {
            sendPendingEvents(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
