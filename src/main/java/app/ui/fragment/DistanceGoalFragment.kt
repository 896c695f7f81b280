/*
 * Lets the user pick a distance goal from wheel pickers: a whole-number picker (one for
 * kilometres, one for miles, only one visible at a time), a tenths picker and a unit picker.
 * onCreateView loads the saved amount and unit into kmValue, mileValue, decimalValue and unit.
 * initPickers then builds every picker at those positions, and updatePickerVisibility shows the
 * matching whole and tenth pickers. Each picker's listener updates these shared fields and tells
 * the optional listener whether the current distance is zero. onClick converts the fields to
 * metres and saves them, with the unit, through SyncSettings.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.model.Milestone
import app.points.SyncSettings
import app.security.IntegrityGuard
import app.strings.StringDecoder
import app.ui.adapter.PickerAdapter
import app.ui.binding.DistanceSelectBinding
import app.ui.font.FontProvider
import app.ui.theme.ThemeInitializer
import app.util.DistanceUtils
import com.android.libary.picker.widget.CenterDecoration
import com.android.libary.picker.widget.PickerHost
import com.android.libary.picker.widget.PickerView
import garvilio.adventuresync.pokewalker.GarviLioApplication

// noinspection SpellCheckingInspection
class DistanceGoalFragment(private var listener: ((Boolean) -> Unit)? = null) :
    Fragment(),
    View.OnClickListener {
    
    /**
     * The listener receives true whenever the picked distance is zero, and false otherwise.
     */
    private lateinit var binding: DistanceSelectBinding
    /**
     * Built once when the fragment is constructed; loadSelection takes its amount from this
     * instance.
     */
    private val settings = Milestone.copy(SyncSettings.getSettings())
    /**
     * Shared by all five pickers; it is lateinit, so it must be set in initPickers before any
     * setup call reads it.
     */
    private lateinit var centerDecoration: CenterDecoration
    
    /**
     * Holds one of the two entries of units once loadSelection has run. updatePickerVisibility,
     * onClick and the listeners compare it against units.first() to tell kilometres from miles.
     */
    private var unit = ""
    /**
     * Localised labels, read through the application instance when the fragment is constructed.
     * Index 0 is kilometres and index 1 is miles, and the unit picker's positions follow this
     * order.
     */
    private val units = listOf(
        GarviLioApplication.getInstance().getString(garvilio.adventuresync.pokewalker.R.string.item_km),
        GarviLioApplication.getInstance().getString(garvilio.adventuresync.pokewalker.R.string.item_mile)
    )
    /**
     * Position of unit within units. The unit picker's listener ignores a selection equal to it,
     * so only a real change resets the values.
     */
    private var unitIndex = 0
    
    /**
     * Whole-unit ranges are 0 to 58 km and 0 to 36 miles. The top value of each allows no
     * fraction, so selecting it swaps in pickerSecondMax, which offers only 0.
     */
    private val kmValues = (0..58).toList()
    private val mileValues = (0..36).toList()
    /**
     * Tenths 0 to 9, shared by both units; decimalValue holds the picked tenth whichever whole
     * picker is shown.
     */
    private val decimalValues = (0..9).toList()
    private val zeroValues = listOf(0)
    
    /**
     * Both whole values are kept side by side. Switching units sets only the new unit's value and
     * leaves the other as it was.
     */
    private var kmValue = 0
    private var mileValue = 0
    private var decimalValue = 0
    
    /**
     * Applies the shared look and behaviour to a whole or tenths picker. Every Int adapter here
     * holds values starting at 0 in steps of 1, so a position equals its value: selectedValue is
     * passed straight in as a position, and each listener stores the position it receives as the
     * value.
     */
    private fun setupPicker(
        pickerView: PickerView,
        adapter: PickerAdapter<Int>,
        selectedValue: Int,
        listener: PickerHost.SelectedListener
    ) {
        pickerView.setAdapter(adapter)
        pickerView.setIsCirculation(true)
        pickerView.setCanTap(false)
        pickerView.setDisallowInterceptTouch(false)
        pickerView.setCenterDecoration(centerDecoration)
        pickerView.setCenterTypeface(FontProvider.getInstance().centerTypeface(activity))
        pickerView.setOutTypeface(FontProvider.getInstance().outTypeface(activity))
        // Set before the listener is attached, so this starting position cannot reach the new
        // listener.
        pickerView.setSelectedPosition(selectedValue)
        pickerView.setOnSelectedListener(listener)
    }
    
    /**
     * Reads the amount from the settings snapshot taken at construction, but reads the unit
     * through a fresh SyncSettings.getSettings() call. Any saved unit other than the one matching
     * the first encoded value, including an unrecognised one, selects miles.
     */
    private fun loadSelection() {
        val amount = settings.amount
        unit = SyncSettings.getSettings().unit
        // unit must be set before updateKmValue and updateMileValue, since each sets decimalValue
        // only when its own unit is current.
        unit = if (unit == StringDecoder.decode("GG0=", "testflag")) {
            units.first()
        } else {
            units.last()
        }
        // Both whole values are derived from the same saved amount, the mile one through
        // parseDistanceParts with the mile label. Only the call for the current unit sets
        // decimalValue.
        updateKmValue(amount)
        updateMileValue(amount)
        // unit is always one of units here, so unitIndex is 0 or 1.
        unitIndex = units.indexOf(unit)
    }
    
    /**
     * Takes the whole part from the first element and the tenth from the last element of
     * parseDistanceParts' result.
     */
    private fun updateKmValue(amount: Int) {
        val parts = DistanceUtils.parseDistanceParts(amount)
        kmValue = parts.first()
        if (unit == units.first()) {
            // At 58 km the fraction is forced to 0 to match pickerSecondMax, which shows only 0.
            decimalValue = if (kmValue == 58) 0 else parts.last()
        }
    }
    
    private fun setupKmPicker() {
        setupPicker(
            binding.pickerFirst,
            PickerAdapter(kmValues),
            kmValue
        ) { _, position ->
            val oldValue = kmValue
            kmValue = position
            // Moving onto or off the maximum resets the fraction
            if (position == 58 || oldValue == 58) {
                decimalValue = 0
                // Moves the tenths picker back to 0 so its shown position agrees with
                // decimalValue, then swaps pickerSecond and pickerSecondMax as needed. Example:
                // scrolling from 57 km to 58 km with 4 tenths picked sets the tenth to 0 and shows
                // pickerSecondMax, so the saved distance is 58000 m rather than 58400 m.
                binding.pickerSecond.setSelectedPosition(decimalValue)
                updatePickerVisibility()
            }
            // For example, 0 km with a tenth of 0 reports true.
            listener?.invoke(kmValue == 0 && decimalValue == 0)
        }
    }
    
    /**
     * The same split as updateKmValue, taken in miles through the second label. At 36 miles the
     * tenth is forced to 0 because pickerSecondMax offers only 0.
     */
    private fun updateMileValue(amount: Int) {
        val mileParts = DistanceUtils.parseDistanceParts(amount, units[1])
        mileValue = mileParts.first()
        if (unit == units.last()) {
            decimalValue = if (mileValue == 36) 0 else mileParts.last()
        }
    }
    
    private fun setupMilePicker() {
        setupPicker(
            binding.pickerFirstMile,
            PickerAdapter(mileValues),
            mileValue
        ) { _, position ->
            val oldValue = mileValue
            mileValue = position
            // Moving onto or off the maximum resets the fraction
            if (position == 36 || oldValue == 36) {
                decimalValue = 0
                binding.pickerSecond.setSelectedPosition(decimalValue)
                updatePickerVisibility()
            }
            // For example, 0 miles with a tenth of 0 reports true. At 36 miles the tenth has just
            // been reset to 0, so the result there is false.
            listener?.invoke(mileValue == 0 && decimalValue == 0)
        }
    }
    
    /**
     * Both tenths pickers write decimalValue; updatePickerVisibility keeps only one of them
     * visible at a time.
     */
    private fun setupDecimalPicker() {
        setupPicker(
            binding.pickerSecond,
            PickerAdapter(decimalValues),
            decimalValue
        ) { _, position ->
            decimalValue = position
            // A non-zero tenth is never a zero distance. With a zero tenth, the result depends on
            // the whole value of the current unit.
            val isZeroDecimal = position == 0
            if (isZeroDecimal) {
                val isKmSelected = unit == units.first()
                if (isKmSelected) {
                    listener?.invoke(kmValue == 0)
                } else {
                    listener?.invoke(mileValue == 0)
                }
            } else {
                listener?.invoke(false)
            }
        }
        
        // Shown instead of pickerSecond at the maximum. Its only item is 0, so the fraction stays
        // 0 there.
        setupPicker(
            binding.pickerSecondMax,
            PickerAdapter(zeroValues),
            0
        ) { _, position ->
            decimalValue = position
        }
    }
    
    /**
     * Configured like setupPicker but by hand, because its adapter holds String labels and
     * setupPicker accepts only a PickerAdapter of Int.
     */
    private fun setupUnitPicker() {
        val pickerView = binding.pickerThree
        pickerView.setAdapter(PickerAdapter(units))
        pickerView.setIsCirculation(true)
        pickerView.setCanTap(false)
        pickerView.setDisallowInterceptTouch(false)
        pickerView.setCenterDecoration(centerDecoration)
        pickerView.setCenterTypeface(FontProvider.getInstance().centerTypeface(activity))
        pickerView.setOutTypeface(FontProvider.getInstance().outTypeface(activity))
        pickerView.setSelectedPosition(unitIndex)
        pickerView.setOnSelectedListener { _, position ->
            if (position == unitIndex) return@setOnSelectedListener
            
            unitIndex = position
            // Reads the label back from an adapter built from units, so unit stays one of the two
            // entries that every comparison expects.
            unit = pickerView.adapter.getItem(position) as String
            
            val isKmSelected = unit == units.first()
            if (isKmSelected) {
                // Switching units resets to a fixed 2 km or 1 mile with no tenth, never a zero
                // distance, which the listener is told.
                kmValue = 2
                binding.pickerFirst.setSelectedPosition(kmValue)
            } else {
                mileValue = 1
                binding.pickerFirstMile.setSelectedPosition(mileValue)
            }
            
            // Because 2 km and 1 mile are below the maxima, updatePickerVisibility then shows
            // pickerSecond rather than pickerSecondMax.
            decimalValue = 0
            binding.pickerSecond.setSelectedPosition(decimalValue)
            updatePickerVisibility()
            listener?.invoke(false)
        }
    }
    
    private fun initPickers() {
        // Must exist before the setup calls below, because setupPicker attaches it to each picker.
        centerDecoration = CenterDecoration(activity)
            .setMargin(0)
            .setLineWidth(0f)
            .setLineColor(resources.getColor(garvilio.adventuresync.pokewalker.R.color.transparent))
        
        setupKmPicker()
        setupMilePicker()
        setupDecimalPicker()
        setupUnitPicker()
        // Runs last, after every picker has its position, so the right whole and tenth pickers are
        // shown.
        updatePickerVisibility()
    }
    
    /**
     * Shows pickerSecondMax only when the current unit's whole value is at its maximum, 58 km or
     * 36 miles. Hidden pickers use INVISIBLE rather than GONE, so they keep their space and the
     * visible picker does not shift.
     */
    private fun updatePickerVisibility() {
        val isKmSelected = unit == units.first()
        
        if (isKmSelected) {
            binding.pickerFirst.setVisibility(View.VISIBLE)
            binding.pickerFirstMile.setVisibility(View.INVISIBLE)
            if (kmValue == 58) {
                binding.pickerSecondMax.setVisibility(View.VISIBLE)
                binding.pickerSecond.setVisibility(View.INVISIBLE)
            } else {
                binding.pickerSecondMax.setVisibility(View.INVISIBLE)
                binding.pickerSecond.setVisibility(View.VISIBLE)
            }
        } else {
            binding.pickerFirstMile.setVisibility(View.VISIBLE)
            binding.pickerFirst.setVisibility(View.INVISIBLE)
            if (mileValue == 36) {
                binding.pickerSecondMax.setVisibility(View.VISIBLE)
                binding.pickerSecond.setVisibility(View.INVISIBLE)
            } else {
                binding.pickerSecondMax.setVisibility(View.INVISIBLE)
                binding.pickerSecond.setVisibility(View.VISIBLE)
            }
        }
    }
    
    override fun onClick(v: View?) {
        // Only the current unit's whole value counts; the other unit's whole value is ignored when
        // saving.
        val isKmSelected = unit == units.first()
        // Distance in metres, a mile counted as 1600 m
        val amount = if (isKmSelected) {
            // For example, 5 km and 3 tenths gives 5300, and 2 miles and 5 tenths gives 3200 + 800
            // = 4000. The largest results are 58000 and 57600.
            kmValue * 1000 + decimalValue * 100
        } else {
            mileValue * 1600 + decimalValue * 160
        }
        
        // Index 0 writes the same encoded value that loadSelection maps back to the first unit, so
        // a saved choice round-trips.
        val unitValue = StringDecoder.decode(if (unitIndex == 0) "GG0=" else "HmkYZQ==", "testflag")
        // Passes a fixed decoded string, the amount in metres and the unit value to
        // SyncSettings.updateSettings.
        SyncSettings.updateSettings(StringDecoder.decode("F2kHdBNuCmU=", "testflag"), amount, unitValue)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        inflater.context.apply {
            ThemeInitializer.applyTheme(this)
            IntegrityGuard.verifyIntegrity(this)
        }
        // Not attached to the container here; the fragment manager attaches the returned root
        // itself.
        binding = DistanceSelectBinding.inflate(inflater, container, false)
        // loadSelection runs before initPickers so each picker starts at the loaded position.
        loadSelection()
        initPickers()
        return binding.root
    }
    
    companion object {
        /**
         * Decoded once, the first time the companion is used.
         */
        val TAG = StringDecoder.decode("N2kHdBNuCmU9ZQtlBXQpcgZnXGVcdA==", "testflag")
    }
}
