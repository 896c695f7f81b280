package fitness.sync

import android.annotation.SuppressLint
import app.util.DebugLogger
import app.model.SyncConfig
import app.strings.StringDecoder
import app.util.AppUtils
import app.util.LocaleUtils
import app.util.StyledText
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.DataInsertRequest
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Builds Google Fit data sets for a sync config one segment at a time and inserts them
 * inside a session.
 */
abstract class FitnessSyncTask(val config: SyncConfig): SyncReporter {

    private val account: GoogleSignInAccount = GoogleSignIn.getAccountForExtension(GarviLioApplication.requireAppContext(), fitnessOptions)
    private var session: Session? = null

    /** Number of one-minute segments already written. */
    protected var segmentIndex = 0
    protected var stepSource: DataSource? = null
    protected var distanceSource: DataSource? = null
    protected var totalSteps = 0
    /** Set once the target has been reached; no further data is uploaded. */
    var finished = false

    init {
        if (!config.splitSessions) createSession(config.startTime, config.endTime)
        initDataSources()
    }

    abstract val fitnessOptions: GoogleSignInOptionsExtension
    abstract fun buildDataSets(): List<DataSet>
    abstract fun initDataSources()

    private fun buildBatch(dataSets: List<DataSet>?): DataInsertRequest? {
        if (dataSets == null || dataSets.isEmpty()) return null
        val batch = DataInsertRequest.Builder().setSession(session!!)
        for (dataSet in dataSets) batch.addDataSet(dataSet)
        return batch.build()
    }

    @SuppressLint("NewApi")
    private fun createSession(startTime: Long, endTime: Long) {
        val locale = LocaleUtils.getCurrentLocale()

        val context = GarviLioApplication.requireAppContext()
        val appName = AppUtils.getLocalizedString(context, locale, R.string.garvilio_app_name)
        val walkName = AppUtils.getLocalizedString(context, locale, R.string.walk_normal)
        val runName = AppUtils.getLocalizedString(context, locale, R.string.run_normal)
        val sessionActivity = StringDecoder.decode(if (config.stepsPerMinute > 100) "AXUabhtuZw==" else "BGEYaxtuZw==", "testflag")
        var sessionName = appName + StringDecoder.decode("Uy0g", "testflag")
        sessionName = sessionName + if (config.stepsPerMinute > 100) runName else walkName
        if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("HWEZZVI9IA==", "testflag") + sessionName + StringDecoder.decode("X1MNcwZlBEwBYwZsRj0g", "testflag") + locale.toLanguageTag())
        this.session = Session.Builder()
                .setName(sessionName)
                .setIdentifier(appName + "-" + System.currentTimeMillis())
                .setActivity(sessionActivity)
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .build()
    }

    /** Minutes left in the current randomly sized session (2-5); a new session starts at zero. */
    private var sessionMinutesLeft = 0

    override fun report(failure: StringBuilder?) {
        if (finished) return
        if (config.splitSessions && sessionMinutesLeft == 0) {
            // Start a new session of random length.
            sessionMinutesLeft = Random().nextInt(4) + 2
            val startTime = config.startTime + segmentIndex * 60 * 1000
            val endTime = startTime + sessionMinutesLeft * 60 * 1000
            createSession(startTime, if (endTime >= config.endTime) config.endTime else endTime)
        }
        val dataSets = buildDataSets()
        if (dataSets.isEmpty()) {
            failure?.append(StringDecoder.decode("X2QVdBNTDHQdLg5zI20fdHk=", "testflag"))
            return
        }
        val dataRequest = buildBatch(dataSets)
        if (dataRequest != null) {
            if (sessionMinutesLeft > 0) sessionMinutesLeft--
            val fitnessClient = Fitness.getHistoryClient(
                    GarviLioApplication.requireAppContext(), account)
            val insertTask = fitnessClient.insertData(dataRequest)
            insertTask.addOnSuccessListener { v: Void? -> onSyncSuccess(v) }.addOnFailureListener { e: Exception -> appendFailure(failure, e) }.addOnCanceledListener { appendCancel(failure) }
        }
    }

    @SuppressLint("NewApi")
    fun segmentTimeMillis(startTime: Long, index: Int): Long {
        return startTime + index * 60 * 1000
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("MmIHUwtuClALcgFvFG0Kcg==", "testflag")
        private fun onSyncSuccess(v: Void?) {}
        private fun appendFailure(failed: StringBuilder?, e: Exception) {
            failed?.append(StringDecoder.decode("X0Y=", "testflag"))
        }

        private fun appendCancel(failed: StringBuilder?) {
            failed?.append(StringDecoder.decode("X0M=", "testflag"))
        }
    }
}
