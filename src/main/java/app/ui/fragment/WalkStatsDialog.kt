/*
 * Shows the details of one walk Session as a full-width dialog pinned to the bottom of the screen.
 * show() puts the Session into the arguments, onCreate reads it back, and onCreateView inflates
 * the layout and fills it through bindStats, which turns the Session fields into display strings.
 * onStart then sets the window's gravity, width and background, and posts adjustWidth, which
 * shrinks the logging-mode title if it overlaps its value. A dialog recreated from saved state
 * dismisses itself instead of rebuilding.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.contexthook.ContextHook
import app.model.Session
import app.resourcehook.ResourceHook
import app.strings.formatNumber
import app.strings.StringDecoder
import app.ui.binding.SyncDetailBinding
import app.util.AppUtils
import app.util.CalorieCalculator
import app.util.DistanceUtils
import app.util.TimeFormatter
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R
import java.util.Locale

class WalkStatsDialog : DialogFragment() {
    private lateinit var binding: SyncDetailBinding
    private var walkData: Session? = null

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            val params: WindowManager.LayoutParams? = window?.attributes
            params?.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                dialog.window?.attributes = this
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        // The width check compares view edges that exist only after layout, so it is posted rather
        // than run at once.
        adjustWidthDelayed()
    }

    private fun adjustWidthDelayed() {
        val binding = binding
        binding.root.postDelayed({ adjustWidth(binding, this) }, 100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialog)
        // If the argument is missing or is not a Session, walkData stays null and bindStats later
        // leaves the layout's default texts.
        walkData = arguments?.get(ARG_DATA) as? Session? ?: return
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfBGEHbjhwB2cKXwNpUGxdZwBjGG8WZQ==", "testflag"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ContextHook.attach(inflater.context)
        ResourceHook.attach(inflater.context)
        // A recreated instance closes at once instead of rebuilding its content.
        if (savedInstanceState != null) {
            dismiss()
            return null
        }
        binding = SyncDetailBinding.inflate(inflater, container, false)
        bindListeners()
        bindStats()
        return binding.root
    }

    private fun bindListeners() {
        binding.ivBack.setOnClickListener { dismissOnClick(this, it) }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun bindStats() {
        val context = context ?: return
        val data = walkData ?: return
        // The label decides the first value. For one label, index is a count shown with the
        // lowercase steps word. For any other label, index is a distance formatted with the unit
        // that zone selects.
        val distance = if (data.label == StringDecoder.decode("AHQRcHM=", "testflag")) {
            data.index.toString() + GarviLioApplication.getAppContext().getString(R.string.steps)
                .lowercase(Locale.ROOT)
        } else DistanceUtils.formatDistanceWithUnit(
            context,
            data.index,
            data.zone
        ).toString()

        // Milliseconds are cut down to whole seconds first, so a sub-second remainder never adds a
        // minute.
        val totalSeconds = (data.endTime - data.startTime) / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // A partial minute rounds up. For example, 125000 ms gives 125 s, which is 2 min 5 s and
        // shows as 3 min. 120000 ms shows as 2 min, and so does 120900 ms, because the 900 ms is
        // dropped before the check.
        val duration = if (seconds != 0L) "${minutes + 1}${getString(R.string.min)}" else "$minutes${
            getString(
                R.string.min
            )
        }"
        val startTime = TimeFormatter.formatDate(data.startTime)
        val endTime = StringDecoder.decode("XiA=", "testflag") + TimeFormatter.formatDate(data.endTime)
        val steps = "${data.steps}${getString(R.string.steps).lowercase(Locale.ROOT)}"
        // For one label, level feeds the calorie figure, with km or miles chosen by zone.
        // Otherwise level is shown directly as steps per minute.
        val avgMetric = if (data.label == StringDecoder.decode("F2kHdBNuCmU=", "testflag")) {
            val caloriesPerKm =
                CalorieCalculator.caloriesForDistanceUnit(data.level, data.zone)
            "${formatNumber(caloriesPerKm)}${
                GarviLioApplication.getAppContext().getString(
                    R.string.distance_per_hour,
                    getString(if (data.zone == StringDecoder.decode("GG0=", "testflag")) R.string.unit_km else R.string.unit_miles)
                ).lowercase(Locale.ROOT)
            }"
        } else {
            val stepPerMin = data.level
            "${stepPerMin}${getString(R.string.step_per_min).lowercase(Locale.ROOT)}"
        }

        binding.apply {
            tvTargetValue.text = distance
            tvTimeValue.text = duration
            tvTimeFrameValueStart.text = startTime
            tvTimeFrameValueEnd.text = endTime
            // Both mode texts are picked by exact string equality, so any value other than the one
            // compared falls to the second string resource.
            tvLoggingModeValue.text = getString(
                if (data.unitKind == StringDecoder.decode("PW8DIAZvSWYbdBJyZQ==", "testflag")) R.string.now_to_future
                else R.string.past_to_now
            )
            tvBehaviorModeValue.text = getString(
                if (data.period == StringDecoder.decode("O3UZYW4=", "testflag")) R.string.text_human
                else R.string.remind_fixed
            )
            tvTotalStepsValue.text = steps
            tvAvgSpeedValue.text = avgMetric
        }
    }

    companion object {
        private val TAG = StringDecoder.decode("IHkaYzZlHWEHbCNpB2wAZw==", "testflag")
        private val ARG_DATA = StringDecoder.decode("J0EnSy1EKFRB", "testflag")

        fun show(manager: FragmentManager, walkData: Session?) {
            val dialog = WalkStatsDialog()
            val args = Bundle().apply {
                // A null walkData is stored as-is and ends in the early return inside bindStats.
                putSerializable(ARG_DATA, walkData)
            }
            dialog.arguments = args
            dialog.show(manager, javaClass.simpleName)
        }

        private fun dismissOnClick(
            dialog: WalkStatsDialog,
            view: View
        ) {
            dialog.dismiss()
        }

        // Shrinks the title when it runs into the value next to it.
        private fun adjustWidth(
            binding: SyncDetailBinding,
            dialog: WalkStatsDialog,
        ) {
            val titleView: TextView = binding.tvLoggingModeTitle
            val modeLeftEdge = binding.tvLoggingModeValue.left
            val titleRightEdge = titleView.right
            // Nothing changes unless the title's right edge passes the value's left edge.
            if (titleRightEdge > binding.tvLoggingModeValue.left) {
                // Autosize lets the title text shrink uniformly from 16 sp down to 10 sp in 1 sp
                // steps to fit the narrower width set below.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    titleView,
                    10, // minTextSize
                    16, // maxTextSize
                    1,  // stepSize
                    TypedValue.COMPLEX_UNIT_SP
                )

                val targetWidth = titleView.width
                val overlapAmount = titleRightEdge - modeLeftEdge
                val minMargin = dialog.resources.getDimension(R.dimen.dp_5).toInt()
                // The new width removes the overlap plus a 5 dp gap. For example, with title right
                // at 300, value left at 280, width 200 and a gap of 10 px, the title becomes 200 −
                // 20 − 10 = 170 px wide.
                titleView.width = targetWidth - overlapAmount - minMargin
            }
        }
    }
}
