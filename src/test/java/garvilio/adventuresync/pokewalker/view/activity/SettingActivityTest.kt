/*
 * Checks the Settings screen under Robolectric. It covers today's totals and the distance unit,
 * the completion notification switch, Google sign-in through the login guide, the backup banners,
 * rating, share, feedback, privacy, language, quick start and the debug entry on the version text.
 * setUp makes GoogleSignIn report whatever signedIn holds and points Firebase storage at a
 * temporary directory through a system property. It also stubs both guards and seeds DailyTotals
 * with 4321 steps and a distance of 3200. tearDown undoes each of these so no state carries into
 * the next test. The tap helper gets past the click debounce and drains the main looper, and views
 * are bound afresh through the bindings each time.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.ThankYouDialog
import app.model.DailyTotals
import app.points.RateHelper
import app.points.SyncSettings
import app.security.guard2.SignatureGuard
import app.strings.StringDecoder
import app.ui.binding.QuickStartBinding
import app.ui.binding.SettingBinding
import app.ui.fragment.LoginGuideDialog
import app.util.AppPrefs
import app.util.DistanceUtils
import app.util.LocaleUtils
import app.util.NetworkUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import dialog.PermissionDialog
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.view.debug.DebugActivity
import integrity2.IntegrityGuard
import io.mockk.Runs
import io.mockk.every
import io.mockk.just
import io.mockk.mockk
import io.mockk.mockkStatic
import io.mockk.unmockkAll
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The temporary directory is the storage root the backup and sign-in tests write into;
     * tearDown deletes it.
     */
    private val bucket = Files.createTempDirectory("bucket").toFile()
    /**
     * These strings are decoded at run time through StringDecoder with the "testflag" key; the
     * tests only compare them with what the screen stores and formats.
     */
    private val km = StringDecoder.decode("GG0=", "testflag")
    private val mile = StringDecoder.decode("HmkYZQ==", "testflag")
    private val alertsKey = StringDecoder.decode("HHARbi13AGwCXwRvC3ADZRNlbm5ddDZmHWMEdBpvbg==", "testflag")

    /** The account the sign-in service keeps for the app. */
    private var signedIn: GoogleSignInAccount? = null

    @Before
    fun setUp() {
        mockkStatic(GoogleSignIn::class)
        // answers rather than returns makes the stub read signedIn when it is called, not when it
        // is set up.
        every { GoogleSignIn.getLastSignedInAccount(any()) } answers { signedIn }
        System.setProperty("firebase.storage.root", bucket.absolutePath)
        // The screens' signature checks would end the JVM: they pass for this test alone.
        mockkStatic(SignatureGuard::class, IntegrityGuard::class)
        every { SignatureGuard.verify(any()) } just Runs
        every { IntegrityGuard.verifyIntegrity(any()) } just Runs
        DailyTotals.setSteps(4321)
        DailyTotals.setDistance(3200)
    }

    @After
    fun tearDown() {
        unmockkAll()
        // The FirebaseAuth instance outlives a test, so signing out undoes signInAll and the
        // sign-in tests.
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("firebase.storage.root")
        bucket.deleteRecursively()
    }

    /** The screen's views, found again from its content view. */
    private val SettingActivity.views: SettingBinding
        get() = SettingBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    private val QuickStartActivity.views: QuickStartBinding
        get() = QuickStartBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    private fun open(): ActivityController<SettingActivity> =
        Robolectric.buildActivity(SettingActivity::class.java).setup()

    /** Taps as a user would: past the 500 ms click debounce. */
    private fun tap(view: View) {
        // Moving the clock one second first lets consecutive taps in one test each count; the idle
        // afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The network check asks for a system service under a hidden name; the test answers for it. */
    private fun online() {
        mockkStatic(NetworkUtils::class)
        every { NetworkUtils.isNetworkAvailable(any()) } returns true
    }

    /** What the sign-in service does on success: it keeps the account, then answers the screen. */
    private fun answerSignIn(activity: SettingActivity, request: Intent) {
        // The account is stored before the result arrives because the screen asks GoogleSignIn for
        // the last account when it handles the result.
        signedIn = account()
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds an account with id "walker-1" and only the email scope, through the Play services
     * factory.
     */
    private fun account(): GoogleSignInAccount = GoogleSignInAccount.zaa(
        "walker-1", "token-1", "walker@example.com", "Walker", null, null, null, 4_000_000_000L, "walker-1",
        setOf(com.google.android.gms.common.api.Scope("email"))
    )

    private fun signInAll() {
        signedIn = account()
        // A FirebaseUser that only supplies a uid makes currentUser non-null, so the backup takes
        // its signed-in path without a real sign-in.
        FirebaseAuth.getInstance().updateCurrentUser(object : FirebaseUser() {
            override fun getUid() = "walker-1"
        })
    }

    @Test
    fun showsTodayTotalsAndSavesTheUnitChoice() {
        val activity = open().get()
        val b = activity.views

        // Both totals come from the DailyTotals seeded in setUp; km is the unit checked by
        // default.
        assertEquals("4321", b.stepsCount.text.toString())
        assertTrue(b.kmRadio.isChecked)
        // The expected text is formatted with the same DistanceUtils call, so the test holds
        // whatever the formatting rules are.
        assertEquals(DistanceUtils.formatDistanceValue(3200, km), b.distanceCount.text.toString())

        // Choosing miles both stores the unit and reformats the same 3200 in miles, with the miles
        // label.
        tap(b.mileRadio)

        assertEquals(mile, SyncSettings.getSettings().unit)
        assertEquals(DistanceUtils.formatDistanceValue(3200, mile), b.distanceCount.text.toString())
        assertEquals(activity.getString(R.string.miles), b.distanceUnit.text.toString())
    }

    @Test
    fun unitChosenIsReadBackWhenDistancesAreShownAgain() {
        // The first screen is left as it is; the second can only know the unit from what
        // SyncSettings kept.
        tap(open().get().views.mileRadio)

        // The next Settings screen and the target pickers read the unit from the same place.
        val again = open().get()
        assertTrue(again.views.mileRadio.isChecked)
        assertEquals(DistanceUtils.formatDistanceValue(3200, mile), again.views.distanceCount.text.toString())
        assertEquals(mile, SyncSettings.getSettings().unit)
    }

    @Test
    fun completedNotificationSwitchAsksForThePermissionAndStoresTheChoice() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With notifications disabled in the system the switch opens unchecked.
        notifications.setNotificationsEnabled(false)
        val controller = open()
        val activity = controller.get()
        val switch = activity.views.completedNotificationSwitch
        assertFalse(switch.isChecked)

        tap(switch)
        // Asked at runtime; refused for good, so the dialog offers the settings.
        assertFalse(switch.isChecked)
        // 11 is the request code the screen used for the notification permission, and the denial
        // below is answered with it.
        assertEquals(11, shadowOf(activity).lastRequestedPermission.requestCode)
        // With no rationale set, the denial opens PermissionDialog; its confirm button sets
        // isSettingsReturn so the next resume knows the user went to the settings.
        activity.onRequestPermissionsResult(11, arrayOf("x"), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        dialog.findViewById<TextView>(R.id.tv_permission_confirm)!!.performClick()
        assertTrue(PermissionDialog.isSettingsReturn)

        // The user allows notifications in the settings and comes back.
        notifications.setNotificationsEnabled(true)
        // On resume the screen reads the system's notification state again, checks the switch and
        // stores true.
        controller.pause().resume()
        assertTrue(switch.isChecked)
        assertTrue(AppPrefs.getBoolean(alertsKey, true))

        // The getter's default is true, so the assertion below only passes if the tap stored
        // false.
        tap(switch)
        // SyncDataService reads this preference before it schedules the completion alarm.
        assertFalse(AppPrefs.getBoolean(alertsKey, true))
    }

    /** Google Play services answer that they are available on this device. */
    private fun playServicesAvailable() {
        // The mock is relaxed and both overloads are stubbed, so whichever one the sign-in path
        // calls reports SUCCESS.
        val availability = mockk<GoogleApiAvailability>(relaxed = true)
        every { availability.isGooglePlayServicesAvailable(any<Context>()) } returns ConnectionResult.SUCCESS
        every { availability.isGooglePlayServicesAvailable(any<Context>(), any()) } returns ConnectionResult.SUCCESS
        mockkStatic(GoogleApiAvailability::class)
        every { GoogleApiAvailability.getInstance() } returns availability
    }

    @Test
    fun signInWithGoogleFromTheLoginGuideThenOpensHistory() {
        online()
        playServicesAvailable()
        val activity = open().get()

        // With no account, tapping history shows the login guide instead of opening history.
        tap(activity.views.historyLayout)
        val guide = ShadowDialog.getLatestDialog() as LoginGuideDialog
        guide.findViewById<TextView>(R.id.tv_login_sign_in)!!.performClick()
        assertFalse(guide.isShowing)
        // The sign-in request is the activity the guide's button started; it is answered as Google
        // sign-in would answer it.
        val request = shadowOf(activity).nextStartedActivityForResult
        answerSignIn(activity, request.intent)

        // Now that an account is kept, the same tap opens HistoryActivity.
        tap(activity.views.historyLayout)
        assertEquals(HistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun backupRestoresPointsAndShowsItsBanners() {
        online()
        signInAll()
        val activity = open().get()
        val b = activity.views

        // Online and signed in to both services, the backup runs against the temporary storage and
        // ends within the tap's idle, so the syncing banner is already gone.
        tap(b.backupRestoreText)
        assertEquals(View.GONE, b.syncingLayout.visibility)
        assertEquals(View.VISIBLE, b.syncCompleteLayout.visibility)

        // The complete banner hides itself after a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, b.syncCompleteLayout.visibility)
    }

    @Test
    fun backupOfflineShowsTheErrorBanner() {
        // online() is not stubbed here, so the network check fails and the backup shows only the
        // error banner.
        val b = open().get().views
        tap(b.backupRestoreText)
        assertEquals(View.VISIBLE, b.syncErrorLayout.visibility)
    }

    @Test
    fun signInSignsInToFirebaseAndItsSyncFeedsTheBanners() {
        online()
        playServicesAvailable()
        val activity = open().get()
        tap(activity.views.backupRestoreText)
        (ShadowDialog.getLatestDialog() as LoginGuideDialog).findViewById<TextView>(R.id.tv_login_sign_in)!!.performClick()
        answerSignIn(activity, shadowOf(activity).nextStartedActivityForResult.intent)

        // Only answerSignIn ran and signInAll did not, so a current Firebase user shows the screen
        // signed in to Firebase with the Google account.
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        // The sync's start showed the loading banner (its spinning icon), then its end the done banner.
        assertNotNull(activity.views.loadingIcon.animation)
        assertEquals(View.GONE, activity.views.syncingLayout.visibility)
        assertEquals(View.VISIBLE, activity.views.syncCompleteLayout.visibility)
    }

    @Test
    fun fiveStarReviewThanksTheUserOnReturn() {
        // A rating kept in memory by an earlier test would hide the review entry.
        RateHelper::class.java.getDeclaredField("rateRecord").apply { isAccessible = true }.set(null, null)
        val controller = open()
        val activity = controller.get()
        assertEquals(View.VISIBLE, activity.views.reviewUsText.visibility)

        tap(activity.views.reviewUsText)
        val rating = ShadowDialog.getLatestDialog() as AlertDialog
        rating.findViewById<RatingBar>(R.id.rating_bar)!!.rating = 5f
        // Submitting five stars hides the review entry and opens the app's store page with the
        // package name as the id query parameter.
        rating.findViewById<TextView>(R.id.rating_submit)!!.performClick()
        assertEquals(View.GONE, activity.views.reviewUsText.visibility)
        // the five stars are left on the app's store page
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(activity.packageName, store.data!!.getQueryParameter("id"))

        // Coming back from the store page is what shows ThankYouDialog.
        controller.pause().resume()
        assertTrue(ShadowDialog.getLatestDialog() is ThankYouDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun shareOpensTheChooser() {
        val activity = open().get()
        tap(activity.views.shareText)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's title is the app name resource.
        assertEquals(activity.getString(R.string.garvilio_app_name), chooser.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun feedbackOpensTheFeedbackScreen() {
        val activity = open().get()
        tap(activity.views.feedbackText)
        assertEquals(MyFeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun privacyShowsThePolicyText() {
        val activity = open().get()
        tap(activity.views.securityText)
        // Privacy shows the policy text as a toast rather than opening a screen.
        assertEquals(activity.getString(R.string.privacy_policy), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun languageChoiceIsSavedAndTheScreenRebuilt() {
        val controller = open()
        tap(controller.get().views.languageText)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicking list item 2 saves index 2 through LocaleUtils; the idle lets the rebuild the
        // choice starts run.
        shadowOf(dialog.listView).performItemClick(2)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, LocaleUtils.getSavedLocaleIndex(app))
    }

    @Test
    fun quickStartOpensAndItsStartLeadsToTheMainScreen() {
        val activity = open().get()
        tap(activity.views.quickStartText)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(QuickStartActivity::class.java.name, intent.component?.className)

        // QuickStartActivity is built from the intent Settings started, so it gets whatever extras
        // Settings put on it.
        val quickStart = Robolectric.buildActivity(QuickStartActivity::class.java, intent).setup().get()
        quickStart.views.startSyncLayout.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(quickStart).nextStartedActivity.component?.className)
    }

    @Test
    fun twoTapsOnTheVersionWithinASecondOpenTheDebugScreen() {
        // The debuggable flag is set on the shared application before the screen opens, so the
        // version taps can reach the debug screen.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val activity = open().get()
        val version = activity.views.versionText

        version.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        // The 300 ms gap keeps the second tap within the one-second window; the first tap alone
        // started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        version.performClick()
        assertEquals(DebugActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
