/*
 * Builds a bare activity, sets a TaskSelector as its content and checks that binding Counter(30,
 * 5) shows 30 as the minutes and 5 as the point cost.
 */
package garvilio.adventuresync.pokewalker.view.custom

import android.app.Activity
import android.widget.TextView
import app.model.Counter
import garvilio.adventuresync.pokewalker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskSelectorTest {
    @Test
    fun boundCounterShowsMinutesAndPointCost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val selector = TaskSelector(activity)
        // The selector is made the content so its child views are attached before they are looked
        // up.
        activity.setContentView(selector)

        selector.bindData(Counter(30, 5))

        assertEquals("30", selector.findViewById<TextView>(R.id.tv_minutes_value).text.toString())
        assertEquals("5", selector.findViewById<TextView>(R.id.tv_point_cost).text.toString())
    }
}
