/*
 * Exercises MainActivity end to end: the target and its time, starting and stopping a sync, full
 * sync runs with their background work, the fit permission request, the target dialog's pickers,
 * layout on a phone screen, navigation, Firebase backup of points, the ad reminder, the
 * first-launch guide overlays and the exit dialog. setUp signs out of Firebase and uses MockK to
 * make the signature checks do nothing and the fit check pass; tearDown releases every mock,
 * clears the storage root property and deletes the temp directory. Robolectric only records
 * startService, so the tests build SyncDataService separately and hand it the recorded intent
 * through onStartCommand. The dialog helper idles the main looper so shown dialogs are committed
 * before it looks for them.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.model.Session
import app.points.PointsManager
import app.points.SyncDatabase
import app.points.SyncNotifier
import app.points.SyncSettings
import app.strings.StringDecoder
import app.ui.fragment.AdRemindDialog
import app.ui.fragment.ExitDialogFragment
import app.ui.fragment.StatsTabsDialog
import app.ui.fragment.StopSyncDialog
import app.ui.fragment.WalkStatsDialog
import app.util.AppPrefs
import app.util.AppUtils
import com.android.libary.picker.widget.PickerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.firebase.auth.FirebaseAuth
import com.google.android.gms.fitness.HistoryClient
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.core.SyncDataService
import garvilio.adventuresync.pokewalker.work.SyncPointWork
import io.mockk.every
import io.mockk.just
import io.mockk.mockkObject
import io.mockk.mockkStatic
import io.mockk.runs
import io.mockk.unmockkAll
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so each read returns the application Robolectric built for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Used as both kind and unit in updateSettings calls below; every StringDecoder.decode here
     * uses the same second argument.
     */
    private val steps = StringDecoder.decode("AHQRcHM=", "testflag")
    /**
     * Made when the test instance is built, one per test; the sign-in test points storage at it
     * and tearDown deletes it.
     */
    private val bucket = Files.createTempDirectory("bucket").toFile()

    @Before
    fun setUp() {
        // nobody signed in to the storage account that an earlier test may have left signed in
        FirebaseAuth.getInstance().signOut()
        // The dialogs' signature checks end the process without the maker's certificate: stubbed here only.
        mockkStatic(app.guard.AppIntegrityChecker::class, app.security.IntegrityGuard::class,
            integrity2.IntegrityGuard::class, app.security.verify2.SignatureCheck::class)
        // Each check is made to do nothing; the mockkStatic call above must come first for these
        // stubs to take.
        every { app.guard.AppIntegrityChecker.verifyIntegrity(any()) } just runs
        every { app.security.IntegrityGuard.verifyIntegrity(any()) } just runs
        every { integrity2.IntegrityGuard.verifyIntegrity(any()) } just runs
        every { app.security.verify2.SignatureCheck.verify(any()) } just runs
        // The fitness permission is granted (the Google sign-in service is outside).
        mockkObject(AppUtils)
        // Returning true lets a start tap go straight to the sync; one test restores the real call
        // with callOriginal.
        every { AppUtils.signInAndCheckFit(any(), any(), any()) } returns true
    }

    @After
    fun tearDown() {
        // Also releases the GoogleSignIn static mock that the sign-in test sets up inside its
        // body.
        unmockkAll()
        // Only the sign-in test sets this property; clearing it keeps the next test off the temp
        // directory.
        System.clearProperty("firebase.storage.root")
        bucket.deleteRecursively()
    }

    /** SyncDataService as Android creates it, with completion alerts off: scheduling them reads a hidden system
     *  service name, which fails here. */
    private fun hostStartsTheService(): SyncDataService {
        // Written before the service is built, so the value is in place whenever the service reads
        // it.
        AppPrefs.putBoolean("HHARbi13AGwCXwRvC3ADZRNlbm5ddDZmHWMEdBpvbg==", false)
        // create() runs onCreate only; each test calls onStartCommand itself with the intent the
        // activity recorded.
        return Robolectric.buildService(SyncDataService::class.java).create().get()
    }

    private fun syncNotification() =
        shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(SyncNotifier.SYNC_ID)

    /** As the splash screen opens it. */
    private fun launch(intent: Intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** The user taps a picker's row, laid out as on a screen. */
    private fun PickerView.tapRow(position: Int) {
        // 400 x 800 px binds the rows near the top; a position far below that window would have no
        // holder and the !! would throw.
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 800)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The reified type lets filterIsInstance pick the dialog; null when none of that type is
     * attached.
     */
    private inline fun <reified T : DialogFragment> MainActivity.dialog(): T? {
        // Idled first so a pending show() transaction has been committed before the fragments are
        // listed.
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
    }

    @Test
    fun showsTheTargetAndItsRequiredTime() {
        // Arguments are kind, target and unit, as syncsToTheEnd passes them.
        SyncSettings.updateSettings(steps, 9000, steps)
        SyncSettings.setGoalSteps(90)
        val activity = launch()
        assertEquals("9000" + activity.getString(R.string.steps).lowercase(), activity.binding.targetValueText.text.toString())
        // 9000 steps at 90 a minute is 100 minutes, shown as 01:40:00.
        assertEquals("01:40:00", activity.binding.requiredTime.tvRequiredTimeValue.text.toString())
    }

    @Test
    fun startsASyncWithASessionOfTheTargetShowsItsProgressAndStopsIt() {
        SyncSettings.updateSettings(steps, 3000, steps)
        // 3000 steps at 100 a minute gives the 30 minutes checked below.
        SyncSettings.setGoalSteps(100)
        val activity = launch()

        // Built before the tap so the recorded intent can be handed to it at once.
        val service = hostStartsTheService()
        activity.binding.startLayout.performClick()
        // The tap only records the intent; onStartCommand is what runs the service and posts the
        // notification.
        val started = shadowOf(context).nextStartedService
        assertEquals(SyncDataService.ACTION_SYNC_DATA, started.action)
        service.onStartCommand(started, 0, 1)
        assertNotNull(syncNotification())
        val session = started.getSerializableExtra(MainActivity.EXTRA_SESSION) as Session
        // The session's index carries the target, 3000.
        assertEquals(3000, session.index)
        assertTrue(session.isStepMode)
        assertEquals(30, session.count)
        // The session spans count minutes: 30 x 60_000 ms.
        assertEquals(30 * 60_000L, session.endTime - session.startTime)
        assertEquals(View.VISIBLE, activity.binding.progressBar.visibility)
        assertEquals("0%", activity.binding.totalProgressText.text.toString())
        // Status formatted with 0 of 30, the session's minutes.
        assertEquals(activity.getString(R.string.home_status_syncing, 0, 30), activity.binding.progressStatusText.text.toString())
        assertEquals(activity.getString(R.string.home_stop), activity.binding.startText.text.toString())

        val stops = mutableListOf<String?>()
        // Registered just before the stop tap, so the list holds only what stopping sends; exactly
        // one ACTION_STOP is expected.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                stops += intent?.action
            }
        }, IntentFilter(SyncDataService.ACTION_STOP))
        // The same start control, tapped while syncing, opens StopSyncDialog instead of starting
        // again.
        activity.binding.startLayout.performClick()
        val stop = activity.dialog<StopSyncDialog>()!!
        stop.requireView().findViewById<View>(R.id.tv_start).performClick()
        // LocalBroadcastManager delivers through the main looper, so this idle is what reaches the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SyncDataService.ACTION_STOP), stops)
        assertNull(syncNotification())
        assertEquals(View.GONE, activity.binding.progressBar.visibility)
        assertEquals(activity.getString(R.string.home_start), activity.binding.startText.text.toString())
    }

    /** Runs a sync of the target to its end, as the user starts it and Android runs the service and the work. */
    private fun syncsToTheEnd(kind: String, target: Int) {
        // Android sets the process name to the package name (the host's part); WorkManager runs work only there.
        context.applicationInfo.processName = context.packageName
        // Emptied so the insert count below covers this run only.
        HistoryClient.clearInserted()
        // Keeps the stored unit and changes only kind and target.
        SyncSettings.updateSettings(kind, target, SyncSettings.getSettings().unit)
        val activity = launch()
        val service = hostStartsTheService()
        activity.binding.startLayout.performClick()
        val started = shadowOf(context).nextStartedService
        service.onStartCommand(started, 0, 1)
        // count is the session's length in minutes.
        val minutes = (started.getSerializableExtra(MainActivity.EXTRA_SESSION) as Session).count
        // Each idleFor runs one minute of virtual time with the tasks due in it; one history
        // insert per minute is expected.
        repeat(minutes) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) }

        assertEquals(minutes, HistoryClient.getInserted().size)
        // single() needs exactly one record, the session just finished, whose index is the target.
        assertEquals(target, SyncDatabase.getRecords().single().index)
        assertNull(syncNotification())
        // Reads the states of work tagged with SyncPointWork's class name; get() waits on the
        // returned future.
        val work = { WorkManager.getInstance(context).getWorkInfosByTag(SyncPointWork::class.java.name).get().map { it.state } }
        // A 10 s real-time deadline (10_000_000_000 ns); the loop idles the looper until the only
        // state is SUCCEEDED, and the assertion then reports whatever remains.
        val deadline = System.nanoTime() + 10_000_000_000
        while (work() != listOf(WorkInfo.State.SUCCEEDED) && System.nanoTime() < deadline) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work())
    }

    @Test
    fun aDistanceTargetSyncsToTheEnd() = syncsToTheEnd(StringDecoder.decode("F2kHdBNuCmU=", "testflag"), 1500)

    @Test
    fun aStepsTargetSyncsToTheEnd() = syncsToTheEnd(steps, 2000)

    @Test
    fun withoutFitAccessStartAsksForItAndStartsTheSyncOnceGranted() {
        // callOriginal brings back the real check so the permission request path runs.
        every { AppUtils.signInAndCheckFit(any(), any(), any()) } answers { callOriginal() }
        val activity = launch()
        activity.binding.startLayout.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // 1002 is the request code for the fit permission; no service is started before the
        // answer.
        assertEquals(1002, request.requestCode)
        assertNull(shadowOf(context).nextStartedService)

        // Google's permission screen answers OK.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        // An OK result alone is enough to start the sync.
        assertEquals(SyncDataService.ACTION_SYNC_DATA, shadowOf(context).nextStartedService.action)
    }

    @Test
    fun aTargetChosenInTheTargetDialogShowsOnTheScreen() {
        SyncSettings.updateSettings(steps, 10000, steps)
        val activity = launch()

        activity.binding.targetLayout.performClick()
        val dialog = activity.dialog<StatsTabsDialog>()!!
        val root = dialog.requireView()
        // the picker shows 10000 (row 9); the user picks the row below it
        root.findViewById<PickerView>(R.id.pv_setps).tapRow(10)
        root.findViewById<View>(R.id.tv_done).performClick()
        // Idled so the dialog's dismissal is committed before it is looked for.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.dialog<StatsTabsDialog>())
        assertEquals("11000" + activity.getString(R.string.steps).lowercase(), activity.binding.targetValueText.text.toString())
        assertEquals(steps, SyncSettings.getSettings().kind)
        // The pick is saved with the steps kind kept.
        assertEquals(11000, SyncSettings.getSettings().steps)
    }

    @Test
    fun aZeroDistanceDisablesDoneUntilTheUnitSwitchResetsIt() {
        SyncSettings.updateSettings(StringDecoder.decode("F2kHdBNuCmU=", "testflag"), 1000, StringDecoder.decode("GG0=", "testflag"))
        val activity = launch()
        activity.binding.targetLayout.performClick()
        val root = activity.dialog<StatsTabsDialog>()!!.requireView()
        val done = root.findViewById<View>(R.id.tv_done)

        // Row 0 of the first picker gives a zero distance.
        root.findViewById<PickerView>(R.id.pv_first).tapRow(0)
        // Done stays disabled while the distance is zero.
        assertFalse(done.isEnabled)
        // miles: the distance is reset to 1 mile
        root.findViewById<PickerView>(R.id.pv_three).tapRow(1)
        assertTrue(done.isEnabled)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun showsTheToolbarCardsPointsAndStartOnAPhoneScreen() {
        val activity = launch()
        shadowOf(Looper.getMainLooper()).idle()
        val b = activity.binding
        for (view in listOf(b.toolbarLayout, b.headerLayout, b.targetLayout, b.requiredTime.root, b.watchAdLayout,
                b.moreSettings.root, b.startLayout)) {
            val shown = Rect()
            // getGlobalVisibleRect returns false when the view is clipped away entirely; the
            // failure message is the view's resource entry name.
            assertTrue(activity.resources.getResourceEntryName(view.id), view.getGlobalVisibleRect(shown) && shown.height() > 0)
        }
        assertEquals(View.GONE, b.closeButton.visibility)
    }

    @Test
    fun opensFeedbackHelpSettingsAndMoreSettings() {
        val activity = launch()
        // Each nextStartedActivity pops the next recorded intent, so the checks follow the click
        // order.
        val app = shadowOf(activity)
        activity.binding.feedbackButton.performClick()
        assertEquals(MyFeedbackActivity::class.java.name, app.nextStartedActivity.component!!.className)
        activity.binding.helpButton.performClick()
        assertEquals(HelpGuideActivity::class.java.name, app.nextStartedActivity.component!!.className)
        activity.binding.setupButton.performClick()
        assertEquals(SettingActivity::class.java.name, app.nextStartedActivity.component!!.className)
        activity.binding.moreSettings.root.performClick()
        assertEquals(MoreSettingsActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun theGoogleSignInSignsInToFirebaseSoPointsAreBackedUpUntilSignOut() {
        // Storage is pointed at the temp directory, where the backup file is looked for below.
        System.setProperty("firebase.storage.root", bucket.absolutePath)
        val activity = launch()
        assertEquals(activity.getString(R.string.home_not_signed_in), activity.binding.signStatusText.text.toString())
        activity.binding.signInText.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // 1001 is the sign-in request code.
        assertEquals(1001, request.requestCode)

        // Google's sign-in screen keeps the account, with its ID token, and answers OK.
        mockkStatic(GoogleSignIn::class)
        // Stubbed after the request is recorded, so the account appears only when the OK result is
        // delivered.
        every { GoogleSignIn.getLastSignedInAccount(any()) } returns GoogleSignInAccount.zaa(
            "walker-1", "token-1", "walker@example.com", "Walker", null, null, null, 4_000_000_000L, "walker-1", emptySet<Scope>()
        )
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        // Idled so the Firebase sign-in and the status update run.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(activity.getString(R.string.home_signed_in), activity.binding.signStatusText.text.toString())

        PointsManager.updatePoints(30)
        shadowOf(Looper.getMainLooper()).idle()
        // The single backup file in the bucket, skipping files that end in .metadata.
        val backup = bucket.walk().single { it.isFile && !it.name.endsWith(".metadata") }
        assertEquals(30, JSONObject(backup.readText()).getInt("points"))

        // Signed out, points stay on the device.
        activity.binding.signOutText.performClick()
        // Sign-out clears the Firebase user at once.
        assertNull(FirebaseAuth.getInstance().currentUser)
        PointsManager.updatePoints(5)
        shadowOf(Looper.getMainLooper()).idle()
        // The 5 points added after sign-out never reach the backup, which still holds 30.
        assertEquals(30, JSONObject(backup.readText()).getInt("points"))

        // Reinstalled (no points on the device), a sign-in restores the backup and this screen shows it at once.
        PointsManager.clearPrefs()
        activity.binding.signInText.performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        // The 30 points shown come from the backup restored on sign-in.
        assertEquals(activity.getString(R.string.home_my_points, 30), activity.binding.myPointOnStartText.text.toString())
    }

    @Test
    fun showsPointsAndAsksBeforeAnAdUnlessTheRemindBoxIsCleared() {
        // Set before launch, so the screen shows them on start.
        PointsManager.updatePoints(25)
        val activity = launch()
        assertEquals(activity.getString(R.string.home_my_points, 25), activity.binding.myPointOnStartText.text.toString())

        activity.binding.addPointsText.performClick()
        val remind = activity.dialog<AdRemindDialog>()!!
        // Dismissed and idled so the next lookup starts from no dialog.
        remind.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        // The box was ticked, since the dialog showed; this click clears it, so the next tap opens
        // no dialog.
        activity.binding.remindCheckBox.performClick()
        activity.binding.addPointsText.performClick()
        assertNull(activity.dialog<AdRemindDialog>())

        // Ticked again it asks; the dialog's box cleared and OK clears the home box on the same screen.
        activity.binding.remindCheckBox.performClick()
        activity.binding.addPointsText.performClick()
        val again = activity.dialog<AdRemindDialog>()!!.requireView()
        // The dialog's own box is cleared before OK.
        again.findViewById<CheckBox>(R.id.cb_agree).isChecked = false
        again.findViewById<View>(R.id.tv_start).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.binding.remindCheckBox.isChecked)
    }

    @Test
    fun twoAgreedWatchesInARowEachShowAnAdAndAddTenPoints() {
        val activity = launch()
        shadowOf(Looper.getMainLooper()).idle()
        // Each agreed watch adds 10 points: 10 after the first, 20 after the second.
        for (points in listOf(10, 20)) {
            activity.binding.addPointsText.performClick()
            activity.dialog<AdRemindDialog>()!!.requireView().findViewById<View>(R.id.tv_start).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(activity.getString(R.string.home_my_points, points), activity.binding.myPointOnStartText.text.toString())
        }
    }

    @Test
    fun viewDetailShowsTheRunningSession() {
        SyncSettings.updateSettings(steps, 3000, steps)
        val activity = launch()
        // The stubbed fit check lets this tap start the sync, so detail has a running session.
        activity.binding.startLayout.performClick()
        activity.binding.viewDetailText.performClick()
        val detail = activity.dialog<WalkStatsDialog>()!!
        assertEquals("3000" + activity.getString(R.string.steps).lowercase(),
            detail.requireView().findViewById<TextView>(R.id.tv_target_value).text.toString())
    }

    @Test
    fun theLanguageScreenExtrasShowTheFourStepGuideThenTheSyncGuide() {
        // The extras the language screen puts on its intent.
        val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(MainActivity.EXTRA_FIRST_LAUNCH, true).putExtra(MainActivity.EXTRA_FROM_SELECT, true)
        val activity = launch(intent)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Four guide steps; each label is evaluation_step formatted with the decoded step value
        // and the decoded value of the last one.
        for (step in listOf("MQ==", "Mg==", "Mw==", "NA==")) {
            // Prompts stay blocked while any guide overlay is up.
            assertTrue(activity.isPromptBlocked())
            // The overlay is the last child added to the content view; tapping it shows the next.
            val overlay = content.getChildAt(content.childCount - 1)
            val text = activity.getString(R.string.evaluation_step, StringDecoder.decode(step, "testflag"), StringDecoder.decode("NA==", "testflag"))
            assertEquals(text, overlay.findViewById<TextView>(R.id.tv_steps).text.toString())
            overlay.performClick()
        }
        val syncGuide = content.getChildAt(content.childCount - 1)
        // The sync guide has no step label.
        assertNull(syncGuide.findViewById<TextView>(R.id.tv_steps))
        syncGuide.performClick()
        assertFalse(activity.isPromptBlocked())
        // Only the activity's own layout remains once every guide is gone.
        assertEquals(1, content.childCount)
    }

    @Test
    fun backOpensTheExitDialogOnceUntilItIsDismissed() {
        val activity = launch()
        activity.onBackPressed()
        val exit = activity.dialog<ExitDialogFragment>()!!
        // A second back while the dialog is up adds no second one, so exactly one is attached.
        activity.onBackPressed()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is ExitDialogFragment })
        exit.dismiss()
        // Idled so the dismissal commits; the prompt block is lifted with it.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isPromptBlocked())
    }
}
