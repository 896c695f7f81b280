/*
 * Lets the user pick a daily step count from a circular wheel and write it to SyncSettings.
 * initSelection runs before setupPicker, so the wheel opens on the stored value. Scrolling only
 * updates selectedIndex and selectedValue in memory. Nothing is written until onClick calls
 * SyncSettings.updateSettings with the chosen value.
 */
package app.ui.fragment

import app.ui.adapter.PickerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.points.SyncSettings
import app.strings.StringDecoder
import app.ui.binding.StepsSelectBinding
import app.util.StyledText
import com.android.libary.picker.widget.PickerView
import garvilio.adventuresync.pokewalker.R
import app.ui.font.FontProvider
import app.util.DebugLogger

class StepGoalFragment : Fragment(), View.OnClickListener {

    /**
     * 85 choices in steps of 1000: index 0 is 1000 and index 84 is 85000.
     */
    private val values = (1000..85000 step 1000).toList()

    private var selectedIndex = 0
    private var selectedValue = 0

    private lateinit var binding: StepsSelectBinding


    /**
     * 初始化步數選擇
     */
    private fun initSelection() {
        val current = SyncSettings.settings.steps
        selectedValue = current
        // indexOf gives -1 for a stored count that is not in the list, such as 1500 or 90000. In
        // that case selectedValue keeps the stored count until the wheel is moved.
        selectedIndex = values.indexOf(current)
    }


    /**
     * 初始化步數選擇器
     */
    private fun setupPicker() {

        // Transparent decoration behind the selected item
        val centerDeco = com.android.libary.picker.widget.CenterDecoration(activity)
            .setMargin(0)
            .setLineWidth(0f)
            .setLineColor(resources.getColor(R.color.transparent))

        binding.pvSetps.run {
            setAdapter(PickerAdapter(values))
            // With circulation on, scrolling past 85000 continues at 1000.
            setIsCirculation(true)
            setCanTap(false)
            setDisallowInterceptTouch(false)
            setCenterDecoration(centerDeco)
            setCenterTypeface(FontProvider.getInstance().centerTypeface(activity))
            setOutTypeface(FontProvider.getInstance().outTypeface(activity))
            // Must follow initSelection, or the wheel opens at index 0 (1000 steps).
            setSelectedPosition(selectedIndex)
            setOnSelectedListener { _, position -> onItemSelected(this, position) }
        }
    }


    /**
     * 選擇器
     */
    private fun onItemSelected(view: PickerView, index: Int) {

        this.selectedIndex = index
        // The value is read back from the adapter by position, so it always matches an entry of
        // values.
        selectedValue = view.adapter.getItem(index) as Int

        // Logging happens only while StyledText.isNotLocked() returns true.
        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logDebug(StringDecoder.decode("N2kHdBNuCmU9ZQtlBXQpcgZnXGVcdA==", "testflag"),
                StringDecoder.decode("AHQRcAEgBFQPcgBlElMbZRdzET0g", "testflag") + selectedValue)
        }
    }


    /**
     * 更新設定
     */
    override fun onClick(v: View?) {
        // Sends whatever was last selected. If the wheel was never moved, that is the value loaded
        // in initSelection.
        SyncSettings.updateSettings(StringDecoder.decode("AHQRcHM=", "testflag"), selectedValue, StringDecoder.decode("AHQRcHM=", "testflag"))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        integrity2.IntegrityGuard.verifyIntegrity(inflater.context)
        app.security.IntegrityGuard.verifyIntegrity(inflater.context)

        binding = StepsSelectBinding.inflate(inflater, container, false)

        initSelection()
        setupPicker()

        return binding.root

    }
}
