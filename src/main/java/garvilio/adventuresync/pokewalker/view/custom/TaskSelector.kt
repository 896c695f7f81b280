/*
 * Selector view for a Counter that shows a minus value and a point cost in an inflated layout.
 * readAttributes stores text, color and background resource ids in fields, and onCreateView
 * inflates the layout, looks up its views and applies those fields through updateViews. bindData
 * and the setters later overwrite the displayed numbers. The view fields are lateinit, so every
 * method touching them needs onCreateView to have run first.
 */
package garvilio.adventuresync.pokewalker.view.custom

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.Counter
import garvilio.adventuresync.pokewalker.R
import ui.BaseSelector

class TaskSelector(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseSelector<Counter>(context, attrs, defStyleAttr) {

    // Two-argument constructor used when the view is inflated from XML.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var minusValueView: TextView
    private lateinit var minusContainer: LinearLayoutCompat
    private lateinit var pointCostView: TextView
    private lateinit var rootLayout: ConstraintLayout
    private var minusText: String? = ""
    private var pointText: String? = ""
    private var backgroundRes: Int = R.drawable.bg_task_plan_selector
    @ColorRes
    private var minusColorRes: Int = R.color.cost_time_selector
    @ColorRes
    private var pointColorRes: Int = R.color.cost_point_selector


    private fun updateViews(
        minus: String?,
        point: String?,
        @DrawableRes backgroundRes: Int,
        @ColorRes minusRes: Int,
        @ColorRes pointRes: Int
    ) {
        minusValueView.text = minus
        pointCostView.text = point
        rootLayout.setBackgroundResource(backgroundRes)
        // Loaded as color state lists, so the text color can follow the view's state.
        minusValueView.setTextColor(resources.getColorStateList(minusRes))
        pointCostView.setTextColor(resources.getColorStateList(pointRes))
    }

    override fun onCreateView(): View {
        // Inflated without a parent, so the layout's own root layout parameters are not applied.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_task_selector, null)
        minusValueView = root.findViewById(R.id.tv_minutes_value)
        pointCostView = root.findViewById(R.id.tv_point_cost)
        rootLayout = root.findViewById(R.id.cl_root)
        minusContainer = root.findViewById(R.id.cl_minus_container)
        updateViews(minusText, pointText, backgroundRes, minusColorRes, pointColorRes)
        return root
    }

    // Attribute indices follow the order of the view's styleable declaration.
    override fun readAttributes(array: TypedArray) {
        // getString gives null when an attribute is absent, which leaves the text empty; indices 1
        // to 5 are background, minus text, minus color, point text and point color.
        this.minusText = array.getString(2)
        this.pointText = array.getString(4)
        @ColorRes val minusRes =
            array.getResourceId(3, R.color.cost_time_selector)
        @ColorRes val pointRes =
            array.getResourceId(5, R.color.cost_point_selector)
        this.minusColorRes = minusRes
        this.pointColorRes = pointRes
        this.backgroundRes =
            array.getResourceId(1, R.drawable.bg_task_plan_selector)
    }

    /**
     * Shows the counter's count as the minus value and its limit as the point cost, replacing any
     * attribute text.
     */
    override fun bindData(data: Counter) {
        minusValueView.text = data.count.toString()
        pointCostView.text = data.limit.toString()
    }

    fun setMinus(minus: Int) {
        minusValueView.text = "${minus}"
    }

    fun setPoint(point: Int) {
        pointCostView.text = "${point}"
    }


}
