/*
 * An AppCompatDialog whose three lifecycle listeners, set once in init, forward to the optional
 * DismissListener. The style chosen before the dialog is first created decides whether the star
 * spins. OK reports onConfirm and then dismisses, which reports onDismiss.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import feedback.DismissListener
import garvilio.adventuresync.pokewalker.R

/**
 * Thanks the user after a rating or a feedback message. OK confirms and closes it; the listener
 * also hears show, cancel and dismiss.
 */
class ThankYouDialog(context: Context, private val listener: DismissListener?) : AppCompatDialog(context) {

    private var style = STYLE_DEFAULT

    init {
        // Set in init so the listener hears these events however the dialog is shown or closed; a
        // back press gives onCancel and then onDismiss.
        setOnShowListener { listener?.onShow() }
        setOnCancelListener { listener?.onCancel() }
        setOnDismissListener { listener?.onDismiss() }
    }

    /** STYLE_LOADING keeps the star turning while the dialog is open. */
    fun setStyle(style: Int) {
        // Read only in onCreate, so it has to be set before the dialog is first shown to take
        // effect.
        this.style = style
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_thank_you)
        if (style == STYLE_LOADING) {
            findViewById<ImageView>(R.id.iv_thank_you_star)
                ?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_rotate_repeat))
        }
        findViewById<View>(R.id.tv_thank_you_ok)?.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    companion object {
        const val STYLE_DEFAULT = 0
        const val STYLE_LOADING = 1
    }
}
