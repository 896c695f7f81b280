/*
 * Drives the more-settings screen under Robolectric and checks how its pace slider, mode popup and
 * done and back buttons read and write SyncSettings. Before each test the two guard checks are
 * stubbed to do nothing. SyncSettings is then seeded with the oneTime profile, a goal of 90 steps
 * and the km unit, so every test opens the screen from the same stored state. The slider's
 * progress is the step rate minus 33. The shown time per distance is compared with text that hm
 * builds from the hour and minute resource suffixes.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.os.Looper
import android.view.MotionEvent
import android.widget.SeekBar
import android.widget.TextView
import app.model.Route
import app.points.SyncSettings
import app.security2.SecurityChecker
import app.verify.SignatureIntegrityChecker
import garvilio.adventuresync.pokewalker.R
import io.mockk.Runs
import io.mockk.every
import io.mockk.just
import io.mockk.mockkStatic
import io.mockk.unmockkAll
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreSettingsActivityTest {
    /**
     * The unit and titles are kept in the exact string forms SyncSettings stores, so the
     * assertions compare them unchanged.
     */
    private val km = "GG0="
    private val oneTime = "PG4RIAZpBGU="
    private val continuous = "MG8adBtuHG8bcw=="

    @Before
    fun passGuardsInThisTestOnly() {
        // Both guard classes are mocked statically so their checks return without effect;
        // unmockkAll in tearDown restores them for later tests.
        mockkStatic(SecurityChecker::class, SignatureIntegrityChecker::class)
        every { SecurityChecker.verifySignature(any()) } just Runs
        every { SignatureIntegrityChecker.verifyIntegrity(any()) } just Runs
        // Seeding happens after the mocks and before any screen opens, because the screen reads
        // these values when it is created.
        SyncSettings.saveProfile(oneTime, "PW8DIAZvSWYbdBJyZQ==", "O3UZYW4=")
        SyncSettings.setGoalSteps(90)
        SyncSettings.setDistanceUnit(km)
    }

    @After
    fun tearDown() = unmockkAll()

    /**
     * setup() takes the activity through create, start and resume, so its views are bound before a
     * test reads them.
     */
    private fun open() = Robolectric.buildActivity(MoreSettingsActivity::class.java).setup().get()

    private fun MoreSettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * For example, hm(0, 12, activity) gives "0" plus the hour suffix plus "12" plus the minute
     * suffix; the activity is needed because the suffixes are its resources.
     */
    private fun hm(h: Int, m: Int, activity: MoreSettingsActivity) =
        "$h${activity.getString(R.string.time_hour)}$m${activity.getString(R.string.time_minute)}"

    @Test
    fun doneSavesTheToggledModeAndThePace() {
        val activity = open()
        val bar = activity.findViewById<SeekBar>(R.id.sb_speed)
        // The slider starts at 90 - 33 = 57 because it reads the seeded goal and subtracts the
        // lowest pace of 33.
        assertEquals(90 - 33, bar.progress)

        // Progress 87 fires the change listener, which shows 87 + 33 = 120 and recomputes the
        // time: 60 / 4.896 ≈ 12.25 minutes, shown as 0 hours 12 minutes.
        bar.progress = 120 - 33
        assertEquals("120", activity.text(R.id.tv_step_speed))
        // 120 steps a minute of 68 cm: 4.896 km an hour, 12 minutes a km
        assertEquals(hm(0, 12, activity), activity.text(R.id.tv_time_per_distance))

        activity.findViewById<TextView>(R.id.tv_mode).performClick()
        val popup = shadowOf(activity.application).latestPopupWindow
        // An ACTION_UP at (0, 0) on the popup's root is the tap that picks the continuous entry,
        // as the next assertion checks.
        popup.contentView.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(activity.getString(R.string.continuous), activity.text(R.id.tv_mode))

        // Done writes both the edited pace and the toggled mode's title into SyncSettings, then
        // finishes the screen.
        activity.findViewById<TextView>(R.id.tv_done).performClick()
        assertEquals(120, SyncSettings.getGoalSteps())
        assertEquals(continuous, SyncSettings.getProfile().title)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun backDiscardsTheEdits() {
        val activity = open()
        activity.findViewById<SeekBar>(R.id.sb_speed).progress = 150 - 33
        activity.findViewById<android.view.View>(R.id.ib_back).performClick()
        // The main looper is drained so anything the back click posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, activity.isFinishing)
        // The goal and title are still the seeded ones: the slider edit to 150 lived only in the
        // screen and was dropped.
        assertEquals(90, SyncSettings.getGoalSteps())
        assertEquals(oneTime, SyncSettings.getProfile().title)
    }

    @Test
    fun paceShowsDistancePerHourAndTimePerDistanceInEitherUnit() {
        // 120 steps × 68 cm × 60 minutes = 489,600 cm = 4.896 km; the mile figure is that divided
        // by 1.6, which gives 3.06.
        assertEquals(4.896f, Route(120, km).distance, 0.0001f)
        assertEquals(3.06f, Route(120, "mi").distance, 0.0001f)

        // the slowest pace in miles passes the hour: 33 steps a minute make 0.8415 miles an hour
        SyncSettings.setDistanceUnit("mi")
        // The goal is set to the lowest pace before the screen opens, so the slider starts at its
        // bottom.
        SyncSettings.setGoalSteps(33)
        val activity = open()
        assertEquals(0, activity.findViewById<SeekBar>(R.id.sb_speed).progress)
        // 33 × 68 × 60 = 134,640 cm = 1.3464 km, and 1.3464 / 1.6 = 0.8415 miles; 60 / 0.8415 ≈
        // 71.3 minutes, shown as 1 hour 11 minutes.
        assertEquals(hm(1, 11, activity), activity.text(R.id.tv_time_per_distance))
        assertEquals(
            activity.getString(R.string.time_per_distance, activity.getString(R.string.item_mile)),
            activity.text(R.id.tv_time_per_distance_unit)
        )
        // no pace: no time
        assertEquals(hm(0, 0, activity), Route(0, km).describe())
    }
}
