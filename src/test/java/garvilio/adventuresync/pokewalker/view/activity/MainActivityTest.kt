package garvilio.adventuresync.pokewalker.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Session
import app.points.PointsManager
import app.points.SyncSettings
import app.strings.StringDecoder
import app.ui.fragment.AdRemindDialog
import app.ui.fragment.DailyRewardDialog
import app.ui.fragment.ExitDialogFragment
import app.ui.fragment.StatsTabsDialog
import app.ui.fragment.StopSyncDialog
import app.ui.fragment.WalkStatsDialog
import app.util.AccountPrefs
import app.util.AppUtils
import com.android.libary.picker.widget.PickerView
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.core.SyncDataService
import io.mockk.every
import io.mockk.just
import io.mockk.mockkObject
import io.mockk.runs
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

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val steps = StringDecoder.decode("AHQRcHM=", "testflag")

    @Before
    fun setUp() {
        // The dialogs' signature checks end the process without the maker's certificate: stubbed here only.
        mockkObject(app.guard.AppIntegrityChecker, app.security.IntegrityGuard, integrity2.IntegrityGuard,
            app.security.verify2.SignatureCheck)
        every { app.guard.AppIntegrityChecker.verifyIntegrity(any()) } just runs
        every { app.security.IntegrityGuard.verifyIntegrity(any()) } just runs
        every { integrity2.IntegrityGuard.verifyIntegrity(any()) } just runs
        every { app.security.verify2.SignatureCheck.verify(any()) } just runs
        // The fitness permission is granted (the Google sign-in service is outside).
        mockkObject(AppUtils)
        every { AppUtils.signInAndCheckFit(any(), any(), any()) } returns true
    }

    @After
    fun tearDown() = unmockkAll()

    /** As the splash screen opens it. */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** The daily reward was already shown today, so it stays closed. */
    private fun rewardShownToday() =
        AccountPrefs.putLong2(StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag"), System.currentTimeMillis())

    private inline fun <reified T : DialogFragment> MainActivity.dialog(): T? {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
    }

    @Test
    fun showsTheTargetAndItsRequiredTime() {
        rewardShownToday()
        SyncSettings.updateSettings(steps, 9000, steps)
        SyncSettings.setGoalSteps(90)
        val activity = launch()
        assertEquals("9000" + activity.getString(R.string.steps).lowercase(), activity.binding.targetValueText.text.toString())
        assertEquals("01:40:00", activity.binding.requiredTime.tvRequiredTimeValue.text.toString())
    }

    @Test
    fun startsASyncWithASessionOfTheTargetShowsItsProgressAndStopsIt() {
        rewardShownToday()
        SyncSettings.updateSettings(steps, 3000, steps)
        SyncSettings.setGoalSteps(100)
        val activity = launch()

        activity.binding.startLayout.performClick()
        val started = shadowOf(app).nextStartedService
        assertEquals(SyncDataService.ACTION_SYNC_DATA, started.action)
        val session = started.getSerializableExtra(MainActivity.EXTRA_SESSION) as Session
        assertEquals(3000, session.index)
        assertTrue(session.isStepMode)
        assertEquals(30, session.count)
        assertEquals(30 * 60_000L, session.endTime - session.startTime)
        assertEquals(View.VISIBLE, activity.binding.progressBar.visibility)
        assertEquals("0%", activity.binding.totalProgressText.text.toString())
        assertEquals(activity.getString(R.string.home_status_syncing, 0, 30), activity.binding.progressStatusText.text.toString())
        assertEquals(activity.getString(R.string.home_stop), activity.binding.startText.text.toString())

        val stops = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                stops += intent?.action
            }
        }, IntentFilter(SyncDataService.ACTION_STOP))
        activity.binding.startLayout.performClick()
        val stop = activity.dialog<StopSyncDialog>()!!
        stop.requireView().findViewById<View>(R.id.tv_start).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SyncDataService.ACTION_STOP), stops)
        assertEquals(View.GONE, activity.binding.progressBar.visibility)
        assertEquals(activity.getString(R.string.home_start), activity.binding.startText.text.toString())
    }

    @Test
    fun aTargetChosenInTheTargetDialogShowsOnTheScreen() {
        rewardShownToday()
        SyncSettings.updateSettings(steps, 10000, steps)
        val activity = launch()

        activity.binding.targetLayout.performClick()
        val dialog = activity.dialog<StatsTabsDialog>()!!
        val root = dialog.requireView()
        val picker = root.findViewById<PickerView>(R.id.pv_setps)
        // the picker shows 10000 (row 9); the user picks the row below it
        picker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        picker.layout(0, 0, 400, 800)
        picker.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        root.findViewById<View>(R.id.tv_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.dialog<StatsTabsDialog>())
        assertEquals("11000" + activity.getString(R.string.steps).lowercase(), activity.binding.targetValueText.text.toString())
    }
}
