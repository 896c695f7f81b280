/*
 * RatingDialog.show uses only onDismiss, onRated, onOpenLink and onFeedback of these.
 */
package app.callback

/** What the rating dialog reports back to its opener. */
interface RatingDialogListener {
    fun onDismiss()
    fun onOpenLink()
    fun onEvent(main: String, review: String, cancel: String)
    fun onError(throwable: Throwable)
    fun onRated(rating: Int)
    fun onFeedback(rating: Int)
}
