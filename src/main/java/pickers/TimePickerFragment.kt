/*
 * The initial time comes from Calendar.getInstance. Whether the dialog shows a 12- or 24-hour
 * clock follows the device setting, and the hour is passed as 0-23 either way.
 */
package pickers

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A time picker dialog that starts on the current time and hands the picked hour (0-23) and
 * minute to [listener].
 */
class TimePickerFragment(private val listener: TimePickerDialog.OnTimeSetListener? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = Calendar.getInstance()
        return TimePickerDialog(
            requireContext(), listener,
            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(requireContext())
        )
    }
}
