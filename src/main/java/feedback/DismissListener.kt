/*
 * Every callback has an empty default body, so an implementer that overrides none of them reacts
 * to nothing.
 */
package feedback

/**
 * Callbacks of the small dialogs (thank-you, feedback): each caller overrides the ones it needs.
 */
interface DismissListener {
    fun onConfirm() {}
    fun onPositive() {}
    fun onNegative() {}
    fun onCancel() {}
    fun onShow() {}
    fun onDismiss() {}
}
