/*
 * Keeps a point balance and the time it last changed in app prefs, and keeps them in step with a
 * JSON points file in cloud storage. updatePoints changes the local balance and, when a user is
 * signed in, sends it through upload, which writes the cache file and uploads that file.
 * syncFromServer downloads the remote file into the same cache path and hands the parsed JSON to
 * merge, which compares the two change times to choose the winning copy. lastSyncMillis is held
 * only in memory and set only by a successful merge. It throttles syncs that are not forced.
 */
package app.points

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.storage.CacheFiles
import app.storage.CacheType
import app.storage.CloudStorageHelper
import app.storage.StoragePaths
import app.strings.StringDecoder
import app.util.AppPrefs
import app.util.DebugLogger
import app.util.StyledText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.StorageException
import garvilio.adventuresync.pokewalker.GarviLioApplication
import org.json.JSONObject

/**
 * The user's points, kept in prefs with the time of their last change, and backed up to the remote points file
 * (CacheType.POINTS). A sync keeps whichever copy, local or remote, changed last, and uploads the local one when it
 * is newer or the remote file is missing.
 */
object PointsManager {

    private const val TAG = "PointsManager"
    private const val KEY_PENDING_POINTS = "pending_points"
    private const val KEY_POINTS_UPDATED = "pending_points_updated"
    private const val KEY_CONFIG = "points_config"
    private const val KEY_POINTS = "points"
    private const val KEY_UPDATED = "updated"

    /** Local broadcasts of a sync's start, failure and success (Settings' banners listen for them). */
    private val ACTION_SYNC_START = StringDecoder.decode("FnYRbgZfG2UddAhyA18cdAZydA==", "testflag")
    private val ACTION_SYNC_ERROR = StringDecoder.decode("FnYRbgZfG2UddAhyA18KchVvcg==", "testflag")
    private val ACTION_SYNC_COMPLETE = StringDecoder.decode("FnYRbgZfG2UddAhyA18MbwpwXWVGZQ==", "testflag")

    /** Non-forced syncs within this time of the last successful one are skipped. */
    private const val SYNC_INTERVAL_MILLIS = 15000L

    /**
     * 0 means no successful sync yet in this process. Every fresh start of the process therefore
     * allows an immediate sync.
     */
    private var lastSyncMillis: Long = 0L

    /**
     * Returns the object itself, which gives callers an instance accessor.
     */
    val instance: PointsManager
        get() = this

    /** The points config: its [name] and the three mode values a session's mode is matched against. */
    class Config(val name: String, val width: Int, val height: Int, val padding: Int)

    /**
     * Gives 0 when no balance was ever saved.
     */
    fun getPendingPoints(): Int = AppPrefs.getIntOr(KEY_PENDING_POINTS, 0)

    /**
     * Gives 0 when the balance never changed. In merge, any remote file with a change time of 0 or
     * more then beats the local copy.
     */
    private fun getUpdatedMillis(): Long = AppPrefs.getLongOr(KEY_POINTS_UPDATED, 0L)

    /**
     * The balance and its time are always written together, so the stored time always describes
     * the stored balance.
     */
    private fun saveLocal(points: Int, updatedMillis: Long) {
        AppPrefs.putInt(KEY_PENDING_POINTS, points)
        AppPrefs.putLong(KEY_POINTS_UPDATED, updatedMillis)
    }

    fun clearPrefs() {
        AppPrefs.getPrefs().edit().remove(KEY_PENDING_POINTS).remove(KEY_POINTS_UPDATED).apply()
        // Resetting the throttle lets the next sync run at once instead of waiting out the
        // 15-second window.
        lastSyncMillis = 0L
    }

    /** Reads the config kept in prefs; with none stored, an unnamed config of zeros. */
    fun loadConfig(ctx: Context): Config {
        val json = AppPrefs.getStringOr(KEY_CONFIG, "")
        // An unset key reads as an empty string, which gives the all-zero config.
        if (json.isNullOrEmpty()) return Config("", 0, 0, 0)
        val obj = JSONObject(json)
        // Absent fields read as "" or 0 through optString and optInt.
        return Config(obj.optString("name"), obj.optInt("width"), obj.optInt("height"), obj.optInt("padding"))
    }

    /**
     * Parses the whole stored config on each call and keeps only the name.
     */
    fun getConfigString(ctx: Context): String = loadConfig(ctx).name

    /**
     * Adds [delta] to the local points. Signed in, the new total is uploaded and the callbacks report the upload;
     * signed out, it stays local (the next sync uploads it) and onSuccess runs at once.
     */
    fun updatePoints(delta: Int, onSuccess: () -> Unit = {}, onError: (Exception) -> Unit = {}) {
        // The new total is stamped with the current time, so it is newer than any remote copy
        // until it is uploaded. For example, 40 points with a delta of 5 stores 45.
        saveLocal(getPendingPoints() + delta, System.currentTimeMillis())
        if (FirebaseAuth.getInstance().currentUser == null) {
            onSuccess()
            return
        }
        upload(onSuccess, onError)
    }

    private fun upload(onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        val context = GarviLioApplication.requireAppContext()
        // Both the balance and its time are sent, so the merge on a later sync can compare times.
        val json = JSONObject().put(KEY_POINTS, getPendingPoints()).put(KEY_UPDATED, getUpdatedMillis())
        // The cache file is written first because the upload reads from the local path, not from
        // this string.
        CacheFiles.saveCacheFile(context, json.toString(), CacheType.POINTS)
        CloudStorageHelper.uploadFile(
            StoragePaths.remotePath(CacheType.POINTS),
            StoragePaths.localPath(context, CacheType.POINTS),
            { onSuccess() },
            { e -> onError(e) }
        )
    }

    /**
     * Merges the local points with the remote points file. Skipped (onSkipped) when no user is signed in, or when
     * not [force]d and the last sync succeeded less than 15 seconds ago. Its start, failure and success are also
     * broadcast locally.
     */
    fun syncFromServer(
        onSuccess: () -> Unit = {},
        onError: (Exception) -> Unit = {},
        onStart: () -> Unit = {},
        onSkipped: () -> Unit = {},
        force: Boolean = false
    ) {
        // Without a signed-in user the per-user remote file is not read, so the sync ends as
        // skipped rather than failed.
        if (FirebaseAuth.getInstance().currentUser == null) {
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(TAG, "points sync skipped: no user signed in")
            }
            onSkipped()
            return
        }
        // With lastSyncMillis at 100000, a call at 110000 is skipped and one at 116000 runs.
        // Exactly 115000 is still skipped because of the <= check. A failed sync leaves
        // lastSyncMillis unchanged, so it can be retried at once.
        if (!force && System.currentTimeMillis() - lastSyncMillis <= SYNC_INTERVAL_MILLIS) {
            onSkipped()
            return
        }
        val context = GarviLioApplication.requireAppContext()
        val broadcasts = LocalBroadcastManager.getInstance(context)
        // The start broadcast goes out before onStart. Every path through merge then ends in
        // succeeded or failed, and each of those sends its own broadcast before the caller's
        // callback.
        broadcasts.sendBroadcast(Intent(ACTION_SYNC_START))
        onStart()
        val succeeded = { broadcasts.sendBroadcast(Intent(ACTION_SYNC_COMPLETE)); onSuccess() }
        val failed = { e: Exception -> broadcasts.sendBroadcast(Intent(ACTION_SYNC_ERROR)); onError(e) }
        // The download overwrites this cache file with the remote copy. If the local side wins,
        // upload rewrites the file from prefs before sending it.
        val localPath = StoragePaths.localPath(context, CacheType.POINTS)
        CloudStorageHelper.downloadFile(
            StoragePaths.remotePath(CacheType.POINTS),
            localPath,
            {
                val text = CacheFiles.readFile(localPath)
                // An empty downloaded file is treated the same as a missing remote file.
                val remote = if (text.isEmpty()) null else JSONObject(text)
                merge(remote, succeeded, failed)
            },
            { e ->
                if (e is StorageException && e.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                    merge(null, succeeded, failed)
                } else {
                    failed(e)
                }
            }
        )
    }

    /**
     * Remote wins ties. With remote updated 2000 and local 1500, the local copy becomes the remote
     * points and time 2000. With remote 1000 and local 1500, the local copy is uploaded.
     */
    private fun merge(remote: JSONObject?, onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        // The time is stamped only on success, so a failed upload does not start the 15-second
        // throttle.
        val done = {
            lastSyncMillis = System.currentTimeMillis()
            onSuccess()
        }
        if (remote != null && remote.optLong(KEY_UPDATED) >= getUpdatedMillis()) {
            // A remote file without a points field is stored as 0 points.
            saveLocal(remote.optInt(KEY_POINTS), remote.optLong(KEY_UPDATED))
            done()
        } else {
            upload(done, onError)
        }
    }
}
