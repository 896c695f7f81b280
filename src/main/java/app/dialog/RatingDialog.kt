/*
 * Builds a new AlertDialog from the rating layout on every show call and wires its two buttons to
 * the listener. The submit button reads the bar as a whole number, ignores taps while it is zero,
 * and sends five stars and anything lower to different callbacks.
 */
package app.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.callback.RatingDialogListener
import garvilio.adventuresync.pokewalker.R

/**
 * Asks for a rating of one to five stars. Five stars reports onRated then onOpenLink (the store page); fewer stars
 * report onFeedback; closing reports onDismiss.
 */
class RatingDialog(
    activity: Activity,
    private val cancelable: Boolean,
    private val cancelOnTouchOutside: Boolean
) {

    fun show(activity: Activity, listener: RatingDialogListener): AlertDialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null)
        val ratingBar = view.findViewById<RatingBar>(R.id.rating_bar)
        // Each show builds a new dialog, so the returned instance is the only handle for
        // dismissing it from outside.
        val dialog = AlertDialog.Builder(activity).setView(view).setCancelable(cancelable).create()
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        view.findViewById<TextView>(R.id.rating_close).setOnClickListener {
            dialog.dismiss()
            listener.onDismiss()
        }
        view.findViewById<TextView>(R.id.rating_submit).setOnClickListener {
            // toInt truncates, so 4.5 stars counts as 4 and goes to onFeedback.
            val rating = ratingBar.rating.toInt()
            // Zero means no star has been chosen yet, so the dialog stays open.
            if (rating == 0) return@setOnClickListener
            // Dismissed before any callback, so the dialog is closed whatever the listener then
            // does.
            dialog.dismiss()
            if (rating == 5) {
                listener.onRated(rating)
                listener.onOpenLink()
            } else {
                listener.onFeedback(rating)
            }
        }
        dialog.show()
        return dialog
    }
}
