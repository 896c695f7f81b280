/*
 * Edits the walking pace, in steps per minute, with a seek bar, and three two-way profile options
 * with drop-down popups. Changes go only into this screen's `settings` and `stepGoal` fields. Only
 * `saveAndFinish` writes them to SyncSettings, so leaving with back keeps the stored values.
 * MainActivity reads the pace again in `onResume` to recompute the required time. The seek bar
 * maps to steps with an offset of 33, and `updateStepGoalViews` detaches the listener while it
 * sets progress, so the two don't call each other in a loop.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.TextViewCompat
import app.security2.SecurityChecker
import app.verify.SignatureIntegrityChecker
import app.model.Route
import app.model.TextBlock
import app.points.SyncSettings
import app.strings.StringDecoder
import app.strings.formatNumber
import app.ui.binding.MoreSettingsBinding
import app.util.AppUtils
import app.util.DistanceUtils
import app.util.SystemUiUtils
import garvilio.adventuresync.pokewalker.R
import ui.base.BaseActivity

class MoreSettingsActivity : BaseActivity<MoreSettingsBinding>() {
    companion object {
        private val name: String = StringDecoder.decode("Pm8GZSFlHXQHbgBzJ2MbaRFpRXk=", "testflag")

        fun launch(context: Context) {
            context.startActivity(Intent(context, MoreSettingsActivity::class.java))
        }
    }

    override fun createBinding() = MoreSettingsBinding.inflate(layoutInflater)
    override fun getAdContainer() = binding.flAdContainer

    /**
     * The signature and integrity checks run before any view is drawn, and the labels are filled
     * before the listeners are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SecurityChecker.verifySignature(this)
        SignatureIntegrityChecker.verifyIntegrity(this)
        SystemUiUtils.padViewToStatusBar(findViewById(R.id.v_status_placeholder))
        refreshAll()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the seek bar listener, so later progress events do not reach this screen.
        binding.sbSpeed.setOnSeekBarChangeListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Checks the label width again each time the screen resumes, after layout has had time to
        // run.
        fixTextWidthDelayed()
    }

    /**
     * Popups change the profile title, subtitle and caption here, and `saveAndFinish` saves them.
     */
    private val settings = TextBlock.copy(SyncSettings.getProfile())
    /**
     * Holds the pace in steps along with the target's unit. The seek bar changes `steps`, and the
     * speed views are derived from this field.
     */
    private var stepGoal = Route(SyncSettings.getGoalSteps(), SyncSettings.getSettings().unit)

    private fun refreshAll() {
        bindSettingLabels()
        updateStepGoalViews()
    }

    private fun bindSettingLabels() {
        // Each label picks one of two strings by comparing its field with a decoded value, and any
        // other value falls to the second string.
        binding.tvMode.text = getString(if (settings.title == StringDecoder.decode("PG4RIAZpBGU=", "testflag")) R.string.garvilio_one_time else R.string.continuous)
        binding.tvLoggingMode.text = getString(if (settings.subtitle == StringDecoder.decode("PW8DIAZvSWYbdBJyZQ==", "testflag")) R.string.now_to_future else R.string.past_to_now)
        binding.tvBehaviorMode.text = if (settings.caption == StringDecoder.decode("O3UZYW4=", "testflag")) getText(R.string.text_human) else getString(R.string.remind_fixed)
    }

    private fun setupListeners() {
        binding.ibBack.setOnClickListener { finish() }
        binding.tvMode.setOnClickListener { showModePopup() }
        binding.tvLoggingMode.setOnClickListener { showRangePopup() }
        binding.tvBehaviorMode.setOnClickListener { showBehaviorPopup() }
        binding.tvDone.setOnClickListener { saveAndFinish() }
        // This bar is only a read-only mirror of `sbSpeed`, and is used to show the walk or run
        // thumb.
        binding.sbSpeedFlow.run {
            isClickable = false
            isFocusable = false
            isSelected = false
            isEnabled = false
        }
        binding.sbSpeed.setOnSeekBarChangeListener(progressListener)
    }

    private val progressListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (AppUtils.isActivityAlive(this@MoreSettingsActivity)) {
                // The seek bar's progress is the step value minus 33
                stepGoal.steps = progress + 33
                updateStepGoalViews()
            }
        }

        override fun onStartTrackingTouch(bar: SeekBar?) = Unit
        override fun onStopTrackingTouch(bar: SeekBar?) = Unit
    }

    private fun updateStepGoalViews() {
        val goal: Route = stepGoal
        // Without detaching the listener, setting the progress would call `onProgressChanged`,
        // which would call this method again.
        binding.sbSpeed.setOnSeekBarChangeListener(null)
        binding.sbSpeed.progress = goal.steps - 33
        binding.sbSpeed.setOnSeekBarChangeListener(progressListener)
        binding.sbSpeedFlow.progress = binding.sbSpeed.progress
        // Below 100 steps per minute the walking thumb is shown, and from 100 up the running
        // thumb.
        if (goal.steps < 100) {
            binding.sbSpeedFlow.thumb = resources.getDrawable(R.mipmap.ic_walk)
        } else {
            binding.sbSpeedFlow.thumb = resources.getDrawable(R.mipmap.ic_running)
        }
        binding.tvStepSpeed.text = goal.steps.toString()
        binding.tvDistanceSpeed.text = formatNumber(goal.distance)
        binding.tvTimePerDistance.text = goal.describe()
        // Uses kilometres when the unit is metric and miles otherwise, and both unit labels use
        // this choice.
        val longUnit: String = getString(if (DistanceUtils.isMetricUnit(goal.label)) R.string.item_km else R.string.item_mile)
        binding.tvTimePerDistanceUnit.text = getString(R.string.time_per_distance, longUnit)
        binding.tvDistanceSpeedUnit.text = getString(R.string.distance_per_hour, longUnit)
    }

    private fun showModePopup() {
        showOptionPopup(binding.tvMode)
    }

    private fun showRangePopup() {
        showOptionPopup(binding.tvLoggingMode)
    }

    private fun showBehaviorPopup() {
        showOptionPopup(binding.tvBehaviorMode)
    }

    private fun saveAndFinish() {
        // This is the only place the edits are saved, and the screen closes straight after.
        SyncSettings.setGoalSteps(stepGoal.steps)
        SyncSettings.saveProfile(settings.title, settings.subtitle, settings.caption)
        finish()
    }

    private fun fixTextWidthDelayed() {
        val viewBinding = binding
        // The 150 ms delay lets layout set the view positions. The `isAlive` check skips the work
        // if the screen has closed by then.
        viewBinding.root.postDelayed({
            if (!isAlive) {
                return@postDelayed
            }
            // Shrink the label when it overlaps the logging mode selector
            if (viewBinding.tvLoggingModeTitle.right > viewBinding.tvLoggingMode.left) {
                // Autosize from 10 to 16 sp in steps of 1.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(viewBinding.tvLoggingModeTitle, 10, 16, 1, TypedValue.COMPLEX_UNIT_SP)
                val title = viewBinding.tvLoggingModeTitle
                // Narrows the title by the overlap plus `dp_5`. For example, a right edge of 420,
                // a left edge of 400 and 14 px for `dp_5` reduce the width by 34.
                title.width = title.width - (viewBinding.tvLoggingModeTitle.right - viewBinding.tvLoggingMode.left) -
                        resources.getDimension(R.dimen.dp_5).toInt()
            }
        }, 150)
    }

    /**
     * The popup offers the option that isn't selected now, and an ACTION_UP that reaches it
     * applies that option. Dismissing the popup unchecks the box.
     */
    private fun showOptionPopup(view: AppCompatCheckBox) {
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.layout_down_slide_menu, null)
        val selected = buildOptionPair(view)
        contentView.findViewById<TextView>(R.id.tv_select_tip).text = selected.second
        // true makes the popup focusable.
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(null)
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.showAsDropDown(view, 0, 0)
        popupWindow.setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                view.text = selected.second
                saveSelectedOption(view, selected.first)
                popupWindow.dismiss()
                contentView.performClick()
                true
            } else {
                false
            }
        }
        popupWindow.setOnDismissListener { view.isChecked = false }
    }

    /**
     * Returns the value to store first and its label second, always the opposite of the current
     * choice. For a view it does not know, it returns two empty strings.
     */
    private fun buildOptionPair(view: View): Pair<String, String> {
        if (view.id == binding.tvMode.id) {
            return if (settings.title == StringDecoder.decode("MG8adBtuHG8bcw==", "testflag")) {
                Pair(StringDecoder.decode("PG4RIAZpBGU=", "testflag"), getString(R.string.garvilio_one_time))
            } else {
                Pair(StringDecoder.decode("MG8adBtuHG8bcw==", "testflag"), getString(R.string.continuous))
            }
        } else if (view.id == binding.tvLoggingMode.id) {
            return if (settings.subtitle == StringDecoder.decode("PW8DIAZvSWYbdBJyZQ==", "testflag")) {
                Pair(StringDecoder.decode("I2EHdFJ0BiAAb3c=", "testflag"), getString(R.string.past_to_now))
            } else {
                Pair(StringDecoder.decode("PW8DIAZvSWYbdBJyZQ==", "testflag"), getString(R.string.now_to_future))
            }
        } else if (view.id == binding.tvBehaviorMode.id) {
            return if (settings.caption == StringDecoder.decode("NWkMZWQ=", "testflag")) {
                Pair(StringDecoder.decode("O3UZYW4=", "testflag"), getString(R.string.text_human))
            } else {
                Pair(StringDecoder.decode("NWkMZWQ=", "testflag"), getString(R.string.remind_fixed))
            }
        } else {
            return Pair("", "")
        }
    }

    /**
     * Changes only the in-memory `settings`. The label was already set by the popup, and nothing
     * is saved until Done.
     */
    private fun saveSelectedOption(view: View, value: String) {
        if (view.id == binding.tvMode.id) {
            settings.title = value
        } else if (view.id == binding.tvLoggingMode.id) {
            settings.subtitle = value
        } else if (view.id == binding.tvBehaviorMode.id) {
            settings.caption = value
        }
    }
}
