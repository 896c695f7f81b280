/*
 * Checks the debug screen. Its date and time pickers set the first-open and last-reward times, and
 * its delete buttons clear the remote files and the local copies of points and rating. Its point
 * field adds and subtracts pending points, its boxes set the consent flags and other statics, and
 * its demo buttons show dialogs, toasts and notifications. setUp gives GoogleSignIn a fixed
 * account id and clears AccountPrefs' cache, then points storage at a temporary directory and
 * stubs both guards. tearDown resets the ConsentFlags, signs out of Firebase and deletes the
 * directory. Tests that change DebugActivity or AdManager statics reset them at their end, because
 * those outlive the screen.
 */
package garvilio.adventuresync.pokewalker.view.debug

import android.app.DatePickerDialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ads3.AdManager
import app.consent.ConsentFlags
import app.dialog.ThankYouDialog
import app.model.RateRecord
import app.points.PointsManager
import app.points.RateHelper
import app.storage.CacheType
import app.storage.StoragePaths
import app.ui.binding.ActivityDebugBinding
import app.util.AccountPrefs
import app.util.AppUtils
import app.util.FeatureFlags
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import dialogs.FeedbackDialog
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.view.activity.MyFeedbackActivity
import io.mockk.Runs
import io.mockk.every
import io.mockk.just
import io.mockk.mockk
import io.mockk.mockkStatic
import io.mockk.unmockkAll
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Calendar
import security.TamperGuard
import security2.IntegrityGuard

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val bucket = Files.createTempDirectory("bucket").toFile()

    @Before
    fun setUp() {
        System.setProperty("firebase.storage.root", bucket.absolutePath)
        // AccountPrefs keeps its values per Google account: one is signed in.
        mockkStatic(GoogleSignIn::class)
        every { GoogleSignIn.getLastSignedInAccount(any()) } returns mockk<GoogleSignInAccount> { every { id } returns "walker" }
        // Clearing the cache drops values kept from an earlier test, so reads go through the
        // account set just above.
        AccountPrefs.clearCache()
        // The screen's signature checks would end the JVM: they pass for this test alone
        // (@JvmStatic functions of objects, so their static methods are stubbed).
        mockkStatic(TamperGuard::class, IntegrityGuard::class)
        every { TamperGuard.verifyIntegrity(any()) } just Runs
        every { IntegrityGuard.verifyIntegrity(any()) } just Runs
    }

    @After
    fun tearDown() {
        unmockkAll()
        ConsentFlags.canShowForm = false
        ConsentFlags.formLoaded = false
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("firebase.storage.root")
        bucket.deleteRecursively()
    }

    private fun open(): ActivityController<DebugActivity> = Robolectric.buildActivity(DebugActivity::class.java).setup()

    /**
     * Binds to the first child of the content view of the controller's activity.
     */
    private val ActivityController<DebugActivity>.views: ActivityDebugBinding
        get() = ActivityDebugBinding.bind(get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Debug mode as the app reads it (AppUtils.isTrackingEnabled): a debuggable build with the form flag on. */
    private fun debugMode() {
        // Both conditions are needed: the debuggable flag alone leaves the ad settings hidden, as
        // the consent test shows.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        ConsentFlags.canShowForm = true
    }

    private fun signIn(uid: String) {
        // A FirebaseUser that only supplies a uid makes the points upload take its signed-in path.
        FirebaseAuth.getInstance().updateCurrentUser(object : FirebaseUser() {
            override fun getUid() = uid
        })
    }

    @Test
    fun pickedDateAndTimeBecomeTheFirstOpenAndLastRewardTimes() {
        val screen = open()
        screen.views.timeSelectorButton.performClick()
        idle()
        // The date picker appears first under this tag; confirming it opens the time picker under
        // the second tag.
        val date = screen.get().supportFragmentManager.findFragmentByTag("F2EAZSJpCms=") as DialogFragment
        (date.dialog as DatePickerDialog).run {
            updateDate(2026, Calendar.MARCH, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        val time = screen.get().supportFragmentManager.findFragmentByTag("B2kZZSJpCms=") as DialogFragment
        (time.dialog as TimePickerDialog).run {
            updateTime(8, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()

        // The stored millis are split back into fields in the default time zone, the same one the
        // pickers used.
        val picked = Calendar.getInstance().apply { timeInMillis = AppUtils.getFirstOpenMillis() }
        assertEquals(listOf(2026, Calendar.MARCH, 5, 8, 30),
            listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE).map { picked.get(it) })
        // The last-reward time in AccountPrefs holds the same millis as the first-open time.
        assertEquals(picked.timeInMillis, AccountPrefs.getLong("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ=="))
        assertTrue(screen.views.serverTimeText.text.isNotEmpty())
    }

    @Test
    fun deletingPointsAndRatingRemovesTheRemoteFilesAndTheLocalCopies() {
        signIn("walker-1")
        // With a signed-in uid, updatePoints writes the points file into the temporary storage
        // once the looper runs.
        PointsManager.updatePoints(30)
        idle()
        val points = File(bucket, StoragePaths.remotePath(CacheType.POINTS))
        val rating = File(bucket, StoragePaths.remotePath(CacheType.RATE_RECORD))
        rating.parentFile!!.mkdirs()
        // The rating is written both as the remote file and as a local record, so the delete can
        // be checked on both sides.
        rating.writeText(RateRecord(4, 1L).toJson().toString())
        RateRecord(4, 1L).save()
        // as a launch counts itself and a screen loads the rating
        RateHelper.incrementLaunchCount()
        RateHelper.resetState()
        assertTrue(points.isFile)

        val screen = open()
        screen.views.deletePointButton.performClick()
        screen.views.deleteRateButton.performClick()
        idle()

        // The deletes finish within the idle above, remote files first gone and then the local
        // copies.
        assertFalse(points.exists())
        assertEquals(0, PointsManager.getPendingPoints())
        assertEquals("0", screen.views.pointsText.text.toString())
        assertFalse(rating.exists())
        assertNull(RateRecord.load())
        assertEquals(0, RateHelper.getLaunchCount())
        assertFalse(RateHelper.hasRecordedTime())
    }

    @Test
    fun addAndSubtractChangeThePendingPoints() {
        val screen = open()
        // an empty entry applies nothing
        screen.views.pointEditText.setText("")
        screen.views.pointAddButton.performClick()
        screen.views.pointEditText.setText("7")
        screen.views.pointAddButton.performClick()
        screen.views.pointEditText.setText("5")
        screen.views.pointCostButton.performClick()
        idle()

        // The empty entry adds nothing, then +7 and -5 give 0 + 7 - 5 = 2.
        assertEquals(2, PointsManager.getPendingPoints())
        assertEquals("2", screen.views.pointsText.text.toString())
    }

    @Test
    fun consentBoxesSetTheFormFlagsAndShowTheAdSettings() {
        // The build is debuggable but the form flag is still off, so the ad settings start hidden.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val views = open().views
        assertEquals(View.GONE, views.adConfigLayout.visibility)

        // The two boxes together turn on the flags that isTrackingEnabled and the ad settings
        // depend on.
        views.debugCheckBox.performClick()
        views.checkGoogleFitCheckBox.performClick()

        assertTrue(AppUtils.isTrackingEnabled())
        assertEquals(View.VISIBLE, views.adConfigLayout.visibility)
        assertTrue(ConsentFlags.formLoaded)
    }

    @Test
    fun demoButtonsOpenTheirDialogsAndToasts() {
        val screen = open()
        screen.views.askFeedbackButton.performClick()
        val feedback = ShadowDialog.getLatestDialog() as FeedbackDialog
        // The negative button opens MyFeedbackActivity and closes the dialog.
        feedback.findViewById<View>(R.id.tv_feedback_negative)!!.performClick()
        assertEquals(MyFeedbackActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component!!.className)
        assertFalse(feedback.isShowing)

        screen.views.thanksButton.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ThankYouDialog)

        screen.views.loginSucButton.performClick()
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast())
        screen.views.loginExButton.performClick()
        assertEquals(app.getString(R.string.network_error_pls_try), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newUserSwitchIsWhatSplashReads() {
        val views = open().views
        views.newUserSwitch.performClick()
        // switchState is static, so each click flips a value that outlives the screen.
        assertEquals(true, DebugActivity.switchState)
        views.newUserSwitch.performClick()
        assertEquals(false, DebugActivity.switchState)
    }

    @Test
    fun reloadDropsTheLoadedAds() {
        debugMode()
        val screen = open()
        // The reload button drops taps within 500 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // AdManager keeps its state statically; start loads a unit within 300 ms of fake time.
        AdManager.start(screen.get(), null, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(AdManager.hasLoadedUnit())

        // The reload button drops the loaded unit, so hasLoadedUnit turns false.
        screen.views.loadTimeoutButton.performClick()

        assertFalse(AdManager.hasLoadedUnit())
        // The listener and showing state are static, so they are cleared before the next test.
        AdManager.clearListener()
        AdManager.resetAdShowing()
    }

    @Test
    fun boxesAndOverrideValueReachTheFlagsTheAppReads() {
        debugMode()
        val screen = open()
        screen.views.cb0CheckBox.performClick()
        screen.views.cb1LoadingCheckBox.performClick()
        screen.views.alwaysShowRateCheckBox.performClick()
        screen.views.openAdLoadingCheckBox.performClick()
        screen.views.passiveCheckBox.performClick()
        screen.views.wealTimesEditText.setText("7")
        // The flags are checked after pause and stop, so the test covers the values the screen
        // holds once it is stopped.
        screen.pause().stop()

        // The keys are compared as they stand.
        assertFalse(DebugActivity.enabledKeys.contains("IWUDYQBkWzMw"))
        assertTrue(DebugActivity.selectedKeys.contains("IWUDYQBkWDIw"))
        assertFalse(DebugActivity.alwaysShowRate)
        assertTrue(DebugActivity.verboseMode)
        assertTrue(DebugActivity.skipCheck)
        // 7 is the value typed into the override field.
        assertEquals(7, FeatureFlags.getOverrideValue(app))
        // These statics outlive the test, so they go back to the values the taps started from.
        DebugActivity.alwaysShowRate = true
        DebugActivity.verboseMode = false
        DebugActivity.skipCheck = false
        FeatureFlags.savedOffset = -1
    }

    @Test
    fun notificationButtonsPostTheTestAndReminderNotifications() {
        val views = open().views
        views.debugCompleateNotifyButton.performClick()
        views.debugWillCompleateNotifyButton.performClick()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each of the two buttons posts one notification, giving two in the manager.
        assertEquals(2, shadowOf(manager).allNotifications.size)
    }
}
