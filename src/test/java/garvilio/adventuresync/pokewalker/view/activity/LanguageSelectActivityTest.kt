/*
 * Tests LanguageSelectActivity: which language a tap previews, what confirm saves and opens, the
 * native ad, and the order of the rows. IntegrityGuard.verifyIntegrity is stubbed with MockK
 * before each test and every mock is released after it. The rows helper lays the list out so each
 * adapter position has a bound holder and returns the row views in adapter order; name reads each
 * row's label, which the tests compare against the names LocaleUtils reports. Indexes into names
 * are positions in LocaleUtils' own list, not in the possibly reordered rows.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.LocaleUtils
import com.google.android.gms.ads.nativead.NativeAdView
import garvilio.adventuresync.pokewalker.R
import io.mockk.Runs
import io.mockk.every
import io.mockk.just
import io.mockk.mockkStatic
import io.mockk.unmockkAll
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import security2.IntegrityGuard

@RunWith(RobolectricTestRunner::class)
class LanguageSelectActivityTest {
    /**
     * Read once per test instance in LocaleUtils' order; the tests below need at least six names,
     * since they use names[5].
     */
    private val names = LocaleUtils.getLocaleNames().toList()

    @Before
    fun passGuardInThisTestOnly() {
        // mockkStatic must come before the every block so the static call can be stubbed to do
        // nothing; tearDown's unmockkAll restores it so the stub reaches no other test.
        mockkStatic(IntegrityGuard::class)
        every { IntegrityGuard.verifyIntegrity(any()) } just Runs
    }

    @After
    fun tearDown() = unmockkAll()

    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    private fun open() = Robolectric.buildActivity(LanguageSelectActivity::class.java).setup().get()

    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    private fun rows(activity: LanguageSelectActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // 5000 px tall binds every row, so the !! below finds a holder for each position.
        list.measure(exactly(1080), exactly(5000))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.name() = findViewById<TextView>(R.id.tv_guide_language).text.toString()

    @Test
    fun confirmSavesTheTappedLanguageAndOpensMain() {
        val activity = open()
        val locale = activity.resources.configuration.locales[0]
        // first throws NoSuchElementException if no row carries that label.
        rows(activity).first { it.name() == names[5] }.performClick()
        // the confirm text is previewed in the tapped language, the screen stays in its own
        assertEquals("點擊確認", activity.findViewById<TextView>(R.id.tv_pop).text.toString())
        // The locale read before the tap must be unchanged afterwards.
        assertEquals(locale, activity.resources.configuration.locales[0])

        activity.findViewById<View>(R.id.iv_start_normal).performClick()
        // The saved index is 5, the tapped name's position in names, not its row position.
        assertEquals(5, LocaleUtils.getSavedLocaleIndex(activity))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Both extras are true; MainActivity reads extras of the same names for its first-launch
        // guide.
        assertTrue(next.getBooleanExtra(LanguageSelectActivity.EXTRA_FIRST_LAUNCH, false))
        assertTrue(next.getBooleanExtra(LanguageSelectActivity.EXTRA_FROM_SELECT, false))
        // The activity finishes itself once MainActivity is started.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNativeAdShowsInItsContainer() {
        val activity = open()
        // Runs the tasks queued on the main looper so anything added to the container after
        // creation is in place.
        shadowOf(Looper.getMainLooper()).idle()
        val ad = activity.findViewById<ViewGroup>(R.id.ad_container).getChildAt(0)
        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(ad is NativeAdView && ad.isShown)
    }

    @Test
    fun theSavedLanguageLeadsElseTheDeviceOneElseTheFirst() {
        // nothing saved (-1), and the device language is not among the codes: the first code leads
        LocaleUtils.saveLocaleIndex(RuntimeEnvironment.getApplication(), -1)
        // With nothing saved the rows keep exactly the names order.
        assertEquals(names, rows(open()).map { it.name() })

        // Saved through one opened activity, then read back by the next one opened.
        LocaleUtils.saveLocaleIndex(open(), 3)
        // The saved language moves to the front; the others keep their order with index 3 taken
        // out.
        assertEquals(listOf(names[3], names[0], names[1], names[2], names[4], names[5]), rows(open()).map { it.name() })
    }
}
