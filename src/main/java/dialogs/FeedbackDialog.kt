/*
 * The dismiss listener is set in init, so it is in place before the dialog is first shown. It runs
 * after onPositive or onNegative, since both buttons dismiss the dialog.
 */
package dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import feedback.DismissListener
import garvilio.adventuresync.pokewalker.R

/**
 * Asks whether the user enjoys the app: the positive button (rate) calls [DismissListener.onPositive],
 * the negative one (send feedback) [DismissListener.onNegative]; each then closes the dialog, and
 * closing it any way calls [DismissListener.onDismiss].
 */
class FeedbackDialog(context: Context, private val listener: DismissListener?) : AppCompatDialog(context) {

    init {
        setOnDismissListener { listener?.onDismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ask_feedback)
        // The ?. skips wiring a button the layout lacks instead of throwing. With a null listener,
        // either button only closes the dialog.
        findViewById<View>(R.id.tv_feedback_positive)?.setOnClickListener {
            listener?.onPositive()
            dismiss()
        }
        findViewById<View>(R.id.tv_feedback_negative)?.setOnClickListener {
            listener?.onNegative()
            dismiss()
        }
    }
}
