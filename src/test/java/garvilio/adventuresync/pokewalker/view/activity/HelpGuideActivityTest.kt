/*
 * Drives HelpGuideActivity through one scenario: the guide list's row types, expanding a question,
 * and the feedback link. The RecyclerView is measured and laid out by hand at a fixed large size
 * so every adapter position has a bound view holder, and this is repeated after the tap because
 * the opened answer changes the layout. The main looper's clock is advanced before the feedback
 * tap so the link's tap throttle has passed.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garvilio.adventuresync.pokewalker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HelpGuideActivityTest {
    /**
     * An EXACTLY spec makes the list take this pixel size whatever its layout params say.
     */
    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    @Test
    fun tabsListInfoGuideAndHelpAndTheLinkOpensFeedback() {
        val activity = Robolectric.buildActivity(HelpGuideActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // 20000 px is tall enough for all seven rows to be bound, so
        // findViewHolderForAdapterPosition returns a holder for each.
        list.measure(exactly(1080), exactly(20000))
        list.layout(0, 0, 1080, 20000)

        val adapter = list.adapter!!
        // One row each of types 0, 1 and 2, then four rows of type 3; position 3 is the first
        // type-3 row, the one tapped below.
        assertEquals(listOf(0, 1, 2, 3, 3, 3, 3), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        val info = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(activity.getString(R.string.text_info), info.findViewById<TextView>(R.id.tv_title).text.toString())

        // a question opens its answer on a tap
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // Laid out again so the visibility change from the click is applied to the bound row
        // before it is read.
        list.measure(exactly(1080), exactly(20000))
        list.layout(0, 0, 1080, 20000)
        val answer = list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.tv_des)
        assertEquals(View.VISIBLE, answer.visibility)

        // the link ignores taps within half a second of the last one, the first included
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Runs one second of virtual time after the activity started, so this tap is outside the
        // half-second window.
        activity.findViewById<TextView>(R.id.tv_feedback).performClick()
        assertEquals(
            MyFeedbackActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }
}
