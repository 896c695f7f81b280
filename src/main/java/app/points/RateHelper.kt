/*
 * Decides when to ask the user for an app rating, shows the rating dialog, and keeps the user's
 * last rating in step with a copy in cloud storage. Two launch counters drive the prompt: one in
 * AppPrefs kept in memory as launchCount, and one in AccountPrefs with a last-launch timestamp
 * written by recordLaunch. shouldPromptRating combines those counters with feature flags, sign-in
 * state and install age, while isRatingAllowed checks the stored RateRecord. submitRating saves a
 * record locally and uploads it, and restore downloads it again, throttled to once per 15 seconds
 * after a successful download.
 */
package app.points

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.callback.RatingDialogListener
import app.dialog.RatingDialog
import app.util.DebugLogger
import app.model.RateRecord
import app.storage.CacheFiles
import app.storage.CacheType
import app.storage.CloudStorageHelper
import app.storage.StoragePaths
import app.strings.StringDecoder
import app.util.AccountPrefs
import app.util.AppPrefs
import app.util.AppUtils
import app.util.IntFlag
import app.util.FeatureFlags
import app.util.NetworkUtils
import app.util.TimeFormatter
import app.util.StyledText
import app.util.SystemUtils
import com.google.firebase.storage.FileDownloadTask
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.view.activity.MyFeedbackActivity
import garvilio.adventuresync.pokewalker.view.debug.DebugActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

object RateHelper {

    /**
     * Read once when the object is first used and then changed only through incrementLaunchCount
     * and clearRecord; it uses the same preference key as countKey.
     */
    private var launchCount: Int = AppPrefs.getIntOr(StringDecoder.decode("HHARbi10AG0Lcw==", "testflag"), 0)
    /**
     * Null means no rating has been stored locally yet; restore, resetState, submitRating and
     * clearRecord replace it.
     */
    private var rateRecord: RateRecord? = RateRecord.load()
    /**
     * Set only when a download succeeds, so a failed or offline restore does not start the
     * 15-second throttle in restore.
     */
    private var lastRestoreMillis: Long = 0L

    /**
     * Reads the AccountPrefs counter that recordLaunch increments, not the in-memory launchCount,
     * and compares it with the LAUNCH_LIMIT flag. For example, a limit of 10 allows prompts while
     * the counter is 0 through 9.
     */
    private fun isUnderLaunchLimit(): Boolean {
        val launchCount = AccountPrefs.getIntOr(StringDecoder.decode("AWEAZS1zAW8ZXwRvE250", "testflag"), 0)
        val maxLimit = FeatureFlags.getIntFlag(GarviLioApplication.requireAppContext(), IntFlag.LAUNCH_LIMIT)

        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logDebug(
                TAG,
                StringDecoder.decode("m6/w5uqfjLzX582Xibzj5dCy15iM5/u6kqzE5uawm7ya", "testflag") + launchCount +
                    StringDecoder.decode("X+j3vZSY1+fKuoGsx+b6sIi8mg==", "testflag") + maxLimit
            )
        }

        return launchCount < maxLimit
    }

    private val countKey = StringDecoder.decode("HHARbi10AG0Lcw==", "testflag")

    /**
     * Keeps the in-memory value and AppPrefs equal by writing the new total straight after
     * incrementing it.
     */
    fun incrementLaunchCount() {
        launchCount += 1
        AppPrefs.putInt(countKey, launchCount)
    }

    fun getLaunchCount(): Int {
        return launchCount
    }

    /**
     * Bumps the AccountPrefs counter and stores the current time, which isCooldownElapsed later
     * measures from.
     */
    fun recordLaunch() {
        val previousCount = AccountPrefs.getIntOr(StringDecoder.decode("AWEAZS1zAW8ZXwRvE250", "testflag"), 0)
        AccountPrefs.putInt(StringDecoder.decode("AWEAZS1zAW8ZXwRvE250", "testflag"), previousCount + 1)
        AccountPrefs.putLong(
            StringDecoder.decode("AWEAZS1hHHQBXxRoCXcwdA5tZQ==", "testflag"),
            System.currentTimeMillis()
        )
    }

    /**
     * With a cooldown flag of 24, the limit is 24 × 3,600,000 = 86,400,000 ms, and the elapsed
     * time must be strictly greater. When no launch was ever recorded, lastLaunch is 0, so any
     * realistic clock passes.
     */
    private fun isCooldownElapsed(): Boolean {
        val cooldownHours =
            FeatureFlags.getIntFlag(GarviLioApplication.requireAppContext(), IntFlag.COOLDOWN_HOURS)
        val now = System.currentTimeMillis()
        val lastLaunch = AccountPrefs.getLongOr(StringDecoder.decode("AWEAZS1hHHQBXxRoCXcwdA5tZQ==", "testflag"), 0L)

        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logDebug(
                TAG,
                StringDecoder.decode("lr3n5fuNj5fY6fC0ibya", "testflag") + TimeFormatter.formatDate(now) +
                    StringDecoder.decode(
                        "X+TMipSsyOjBhIGY+eXTuYCqpui1qrqK3OXZuZaHzubktp2Xxu/Vmg==",
                        "testflag"
                    ) + TimeFormatter.formatDate(lastLaunch) +
                    StringDecoder.decode("X+nogJqm6On5tI6a8u/Tmg==", "testflag") + cooldownHours +
                    StringDecoder.decode("U+XEj5SXtg==", "testflag")
            )
        }

        return now - lastLaunch > cooldownHours * 60L * 60 * 1000
    }

    /**
     * When AccountManager is not ready, this returns true without looking at the session.
     * Otherwise it needs SyncDatabase to hold a latest session.
     */
    private fun isUserSignedIn(): Boolean {
        if (!AccountManager.isReady()) {
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(
                    TAG,
                    StringDecoder.decode(
                        "la3X5e6ojJDi5sqlgrjC79uM1q6l5OSKkaTM5c+Akaf46MuHlrvS5eShg7qG",
                        "testflag"
                    )
                )
            }
            return true
        }
        val local = SyncDatabase.getLatestSession()
        return local != null
    }

    fun isRatingEnabled(context: Context): Boolean {
        return FeatureFlags.getIntFlag(context, IntFlag.RATING_ENABLED) == 1
    }

    val TAG: String = StringDecoder.decode("IWEAZTplBXALcg==", "testflag")

    /**
     * Adding one day before the integer division rounds the age up by a day. A start 2.5 days ago
     * gives (2.5 + 1) days / 1 day = 3, which passes, but 1.9 days gives 2, which fails, so about
     * two full days are needed.
     */
    private fun isInstallAgeEnough(): Boolean {
        val now = System.currentTimeMillis()
        val startTime = AppUtils.getSessionStartMillis()

        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logDebug(
                TAG,
                StringDecoder.decode("lr3n5fuNj5fY6fC0ibya", "testflag") + TimeFormatter.formatDate(now) +
                    StringDecoder.decode("X+XaiZqj7OX+jo6m8ObDoYO9juemqLmXwunytJy8mg==", "testflag") +
                    TimeFormatter.formatDate(startTime)
            )
        }

        val elapsedDays = (now - startTime + 86400000) / (24 * 60 * 60 * 1000)
        val requiredDays = 3
        return elapsedDays >= requiredDays
    }

    /**
     * Does nothing if the file at the rate-record cache path is absent. That path is the same one
     * restore downloads to and uploadRateRecord writes before uploading.
     */
    private fun loadStateFromFile() {
        val localPath = StoragePaths.localPath(GarviLioApplication.requireAppContext(), CacheType.RATE_RECORD)
        val file = File(localPath)
        if (file.exists()) {
            val json = CacheFiles.readFile(localPath)
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(TAG, json.toString())
            }
            // The downloaded file is saved through RateRecord so that later RateRecord.load calls
            // return it.
            rateRecord = RateRecord.fromJson(json)
            rateRecord?.let {
                it.save()
                if (StyledText.isNotLocked()) {
                    DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("FWkYZVJpB2kaIBVhEmUGbgFvET0g", "testflag") + it.toJson())
                }
            }
        }
    }

    /**
     * Each callback may run the caller's hooks. Both onRated and onFeedback store the rating
     * through submitRating first, and opening the store link counts as a dismissal.
     */
    fun showRatingDialog(
        activity: AppCompatActivity,
        onRated: ((Int) -> Unit)? = null,
        onDismissed: (() -> Unit)? = null
    ) {
        val dialog = RatingDialog(activity, false, false)
        dialog.show(
            activity,
            object : RatingDialogListener {
                override fun onDismiss() {
                    if (StyledText.isNotLocked()) {
                        DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("EGEaYxdsLWkPbAhn", "testflag"))
                    }
                    onDismissed?.invoke()
                }

                override fun onOpenLink() {
                    if (StyledText.isNotLocked()) {
                        DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("F2kHbRtzGkQHYQtvZw==", "testflag"))
                    }
                    AppUtils.canResolveIntent(
                        StringDecoder.decode("FnYRbgZfBGEHbjhwB2cKXwNpUGxdZwBjGG8WZQ==", "testflag")
                    )
                    // The app's store page, where the five stars can be left.
                    SystemUtils.startActivitySafely(
                        activity,
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
                    )
                    onDismissed?.invoke()
                }

                // Events and errors are only logged; neither caller hook is run here.
                override fun onEvent(main: String, review: String, cancel: String) {
                    if (StyledText.isNotLocked()) {
                        DebugLogger.getInstance().logDebug(
                            TAG,
                            StringDecoder.decode("AGUaZDd2DG4aIARhEmUIbxV5ET0g", "testflag") + main +
                                StringDecoder.decode("X2EXdBtvByBTIA==", "testflag") + review +
                                StringDecoder.decode("X2wVYhdsST0g", "testflag") + cancel
                        )
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (StyledText.isNotLocked()) {
                        DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("AGUaZDd4CmUedA5vbg==", "testflag"))
                    }
                }

                override fun onRated(rating: Int) {
                    submitRating(rating)
                    if (StyledText.isNotLocked()) {
                        DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("AWEAZSdzSXMaYRVzRj0g", "testflag") + rating)
                    }
                    onRated?.invoke(rating)
                }

                override fun onFeedback(rating: Int) {
                    submitRating(rating)
                    if (StyledText.isNotLocked()) {
                        DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("FWURZBBhCmtOcxNhFHNPPSA=", "testflag") + rating)
                    }
                    // Feedback opens the feedback screen, and the caller still receives the rating
                    // through onRated.
                    activity.startActivity(Intent(activity, MyFeedbackActivity::class.java))
                    onRated?.invoke(rating)
                }
            }
        )
    }

    /**
     * With tracking enabled and the debug alwaysShowRate switch on, every check is skipped. A
     * stored count of 5 blocks prompts for good, a rating given earlier on the same day blocks
     * them until the next day, and no record at all allows them.
     */
    fun isRatingAllowed(): Boolean {
        if (AppUtils.isTrackingEnabled() && DebugActivity.alwaysShowRate) return true
        rateRecord?.let {
            if (it.count == 5) {
                if (StyledText.isNotLocked()) {
                    DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("lrfG6N2EXOXmhg==", "testflag"))
                }
                return false
            }
            if (TimeFormatter.isSameDay(it.timestamp, System.currentTimeMillis())) {
                if (StyledText.isNotLocked()) {
                    DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("l7v+5dapjLfc6MiEjr/o5e+G1bqG", "testflag"))
                }
                return false
            }
        }
        return true
    }

    /**
     * The checks run in order and stop at the first failure: launch limit, cooldown, sign-in, the
     * rating flag, then install age. An install that is old enough is prompted. A younger one is
     * prompted only when the in-memory launchCount is exactly 3 or 7.
     */
    fun shouldPromptRating(context: Context): Boolean {
        if (!isUnderLaunchLimit()) return false
        if (!isCooldownElapsed()) return false
        if (!isUserSignedIn()) {
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("lo7y5f2yj5zE5feMgK3K6NiH", "testflag"))
            }
            return false
        }
        if (!isRatingEnabled(context)) {
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("m6/w5uqfjLzu5eKzgJzF5duA", "testflag"))
            }
            return false
        }
        if (isInstallAgeEnough()) {
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("l73L5+aojKTH5vKwRj5SIDM=", "testflag"))
            }
            return true
        } else {
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("HHARbiZpBGUdIFog", "testflag") + launchCount)
            }
            return launchCount == 3 || launchCount == 7
        }
    }

    /**
     * Zeroing lastRestoreMillis makes sure the restore call below is not skipped by the 15-second
     * throttle. A download is started only when there is no local record.
     */
    fun resetState() {
        lastRestoreMillis = 0
        rateRecord = RateRecord.load()
        if (rateRecord == null) {
            restore(onSkipped = {})
        }
    }

    /**
     * The JSON is first written to the local cache file, and that file is what gets uploaded. Both
     * results are only logged, so callers are never told whether the upload worked.
     */
    private fun uploadRateRecord() {
        rateRecord?.let { record ->
            GlobalScope.launch {
                val context = GarviLioApplication.requireAppContext()
                val json = record.toJson().toString()
                val type = CacheType.RATE_RECORD
                CacheFiles.saveCacheFile(context, json, type)
                CloudStorageHelper.uploadFile(
                    StoragePaths.remotePath(type),
                    StoragePaths.localPath(GarviLioApplication.requireAppContext(), type),
                    {
                        if (StyledText.isNotLocked()) {
                            DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("AWEAZVJmAGwLIBJwCm8OZEdjXm1CbDp0ZQ==", "testflag"))
                        }
                    },
                    { e: Exception ->
                        if (StyledText.isNotLocked()) {
                            DebugLogger.getInstance().logDebug(
                                TAG,
                                StringDecoder.decode("AWEAZVJmAGwLIBJwCm8OZEdmUGleLDJzEyBYIA==", "testflag") +
                                    e.message
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * When no record exists yet, one is created with zero values and then overwritten, so the
     * saved count is always the given rating with the current time.
     */
    fun submitRating(rating: Int) {
        if (rateRecord == null) {
            rateRecord = RateRecord(0, 0L)
        }
        rateRecord?.apply {
            count = rating
            timestamp = System.currentTimeMillis()
            save()
            uploadRateRecord()
        }
    }

    fun restore(
        onDone: (() -> Unit)? = null,
        onStart: (() -> Unit)? = null,
        onSkipped: (() -> Unit)? = null
    ) {
        // Tracking plus alwaysShowRate deliberately skips the throttle so every call downloads.
        if (AppUtils.isTrackingEnabled() && DebugActivity.alwaysShowRate) {

        } else {
            // Skipped calls report only through onSkipped; onDone and onStart are not called.
            if (System.currentTimeMillis() - lastRestoreMillis <= 15000) {
                onSkipped?.invoke()
                return
            }
        }
        // The local record is reloaded before the network check, so an offline call still
        // refreshes the in-memory state before onDone.
        rateRecord = RateRecord.load()
        if (!NetworkUtils.isNetworkAvailable(GarviLioApplication.requireAppContext())) {
            onDone?.invoke()
            return
        }
        onStart?.invoke()
        val type = CacheType.RATE_RECORD
        CloudStorageHelper.downloadFile(
            StoragePaths.remotePath(type),
            StoragePaths.localPath(GarviLioApplication.requireAppContext(), type),
            { snapshot ->
                onRestoreSuccess(onDone, snapshot)
            },
            { e ->
                onRestoreFailure(onDone, e)
            }
        )
    }

    /**
     * On failure the in-memory state falls back to whatever RateRecord.load returns, and onDone
     * runs from a coroutine rather than from the download callback.
     */
    private fun onRestoreFailure(onDone: (() -> Unit)?, e: Exception) {
        e.printStackTrace()
        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("IWEAZVJyDHEbZRR0RmYOaQt1Q2U=", "testflag"))
        }
        GlobalScope.launch {
            rateRecord = RateRecord.load()
            onDone?.invoke()
        }
    }

    /**
     * The snapshot is not used; the record is read back from the downloaded file instead.
     */
    private fun onRestoreSuccess(
        onDone: (() -> Unit)?,
        snapshot: FileDownloadTask.TaskSnapshot?
    ) {
        lastRestoreMillis = System.currentTimeMillis()
        GlobalScope.launch {
            loadStateFromFile()
            onDone?.invoke()
        }
    }

    fun hasRecordedTime(): Boolean {
        return rateRecord != null && rateRecord?.timestamp!! > 0
    }

    /**
     * Clears both the AppPrefs counter and the stored record, but leaves the AccountPrefs launch
     * counter and timestamp alone.
     */
    fun clearRecord() {
        AppPrefs.getPrefs().edit().remove(countKey).apply()
        launchCount = 0
        rateRecord = null
        RateRecord.clear()
    }

}
