/*
 * Backs a picker with a fixed list. A position indexes straight into the list, so valid positions
 * run from 0 to size minus one.
 */
package app.ui.adapter

import com.android.libary.picker.widget.PickerHost

/**
 * Rows of a picker: one per value, shown as its text.
 */
class PickerAdapter<T>(private val values: List<T>) : PickerHost.Adapter<T>() {
    override fun getItem(position: Int): T = values[position]

    override fun getItemCount(): Int = values.size
}
