/*
 * Background work that may log a decoded debug entry, asks PointsManager to sync from the server
 * with four empty callbacks, and reports success whatever those callbacks would receive.
 */
package garvilio.adventuresync.pokewalker.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util.DebugLogger
import app.points.PointsManager
import app.strings.StringDecoder
import app.util.StyledText

class SyncPointWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // Logging happens only when StyledText.isNotLocked() returns true.
        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logDebug(
                StringDecoder.decode("IHkaYyJvAG4aVwhyaw==", "testflag"),
                StringDecoder.decode("AHQVcgYgDW85bxVr", "testflag")
            )
        }
        PointsManager.syncFromServer({
        }, {

        }, {

        }, {

        }, true)
        return Result.success()
    }
}
