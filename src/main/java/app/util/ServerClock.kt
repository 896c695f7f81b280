package app.util

import android.os.SystemClock
import app.util.DebugLogger
import app.strings.StringDecoder
import java.util.Date

/**
 * Clock anchored to a server-provided timestamp; the offset is persisted.
 */
object ServerClock {
    private var elapsedAtSyncMillis: Long = 0
    private var serverTimeMillis: Long = 0
    private val offsetStorageKey = StringDecoder.decode("PEYyUzdUNlQnTUU=", "testflag")
    /**
     * Before any server sync, the offset defaults to wall-clock minus elapsed time, so nowMillis
     * tracks System.currentTimeMillis. The stored offset is the server's lead on the wall clock,
     * which, unlike elapsed time, goes on across a reboot.
     */
    private var serverOffsetMillis: Long = System.currentTimeMillis() - SystemClock.elapsedRealtime() + AppPrefs.getLongOr(offsetStorageKey, 0)

    @JvmStatic
    fun getNowMillis(): Long {
            val elapsed = SystemClock.elapsedRealtime()
            // Based on elapsedRealtime, so wall-clock changes on the device do not shift the
            // result once an offset is set.
            var result = elapsed + serverOffsetMillis
            // An offset of exactly 0 falls back to the device wall clock.
            if (serverOffsetMillis == 0L) {
                result = System.currentTimeMillis()
            }
            val date = Date(result)
            if (StyledText.isNotLocked()) {
                val tag = StringDecoder.decode("N2UyaQZBGXACaQRhEmkAbg==", "testflag")
                DebugLogger.getInstance().logDebug(tag, date.toString())
            }
            return result
        }

    fun setServerTime(timeMillis: Long) {
        serverTimeMillis = timeMillis
        elapsedAtSyncMillis = SystemClock.elapsedRealtime()
        // Offset = server time minus elapsed time at sync. Its lead on the wall clock is
        // persisted so the next start, even after a reboot, begins from it.
        serverOffsetMillis = serverTimeMillis - elapsedAtSyncMillis
        AppPrefs.putLong(offsetStorageKey, serverTimeMillis - System.currentTimeMillis())
    }
}
