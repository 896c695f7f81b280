package app.ui.fragment

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.points.SyncSettings
import app.strings.StringDecoder
import app.util.AppPrefs
import com.android.libary.picker.widget.PickerView
import garvilio.adventuresync.pokewalker.R
import io.mockk.every
import io.mockk.just
import io.mockk.mockkStatic
import io.mockk.runs
import io.mockk.unmockkAll
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatsTabsDialogTest {
    private val steps = StringDecoder.decode("AHQRcHM=", "testflag")

    @Before
    fun setUp() {
        AppPrefs.getPrefs().edit().clear().commit()
        // The dialog's and its pages' signature checks end the process without the maker's certificate: stubbed here only.
        mockkStatic(app.guard.AppIntegrityChecker::class, app.security.IntegrityGuard::class, integrity2.IntegrityGuard::class)
        every { app.guard.AppIntegrityChecker.verifyIntegrity(any()) } just runs
        every { app.security.IntegrityGuard.verifyIntegrity(any()) } just runs
        every { integrity2.IntegrityGuard.verifyIntegrity(any()) } just runs
    }

    @After
    fun tearDown() = unmockkAll()

    @Test
    fun aStepGoalPickedOnTheStepsPageIsSavedOnDone() {
        SyncSettings.updateSettings(steps, 10000, steps)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        StatsTabsDialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<StatsTabsDialog>().single()
        val root = dialog.requireView()

        // the steps page shows 10000 (row 9); the user picks the row below it
        val picker = root.findViewById<PickerView>(R.id.pv_setps)
        picker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        picker.layout(0, 0, 400, 800)
        picker.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        root.findViewById<View>(R.id.tv_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(steps, SyncSettings.getSettings().kind)
        assertEquals(11000, SyncSettings.getSettings().steps)
        assertTrue(activity.supportFragmentManager.fragments.none { it is StatsTabsDialog })
    }
}
