/*
 * Holds an optional label and a selected flag, false by default.
 */
package feedback

data class ToggleItem(val text: String?, var selected: Boolean = false)
