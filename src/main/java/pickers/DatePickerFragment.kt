/*
 * The initial date comes from Calendar.getInstance, so it uses the device's default time zone.
 * With a null listener, the dialog still opens but the chosen date is not delivered anywhere.
 */
package pickers

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A date picker dialog that starts on today's date and hands the picked date to [listener]
 * (month zero-based, as Calendar has it).
 */
class DatePickerFragment(private val listener: DatePickerDialog.OnDateSetListener? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = Calendar.getInstance()
        return DatePickerDialog(
            requireContext(), listener,
            now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        )
    }
}
