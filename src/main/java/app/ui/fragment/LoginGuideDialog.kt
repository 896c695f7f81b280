/*
 * A small dialog with two text buttons: sign-in calls onSignIn and leaves the dialog open, while
 * cancel cancels it. show creates and shows the dialog in one step and returns it, so the caller
 * can close it later.
 */
package app.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import garvilio.adventuresync.pokewalker.R

/**
 * Invites the user to sign in with Google. Its button runs onSignIn; the caller closes the dialog
 * when sign-in starts.
 */
class LoginGuideDialog(activity: Activity, private val onSignIn: () -> Unit) : AppCompatDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login_guide)
        // The !! throws if the layout lacks either id, so dialog_login_guide must contain both
        // buttons.
        findViewById<TextView>(R.id.tv_login_sign_in)!!.setOnClickListener { onSignIn() }
        findViewById<TextView>(R.id.tv_login_cancel)!!.setOnClickListener { cancel() }
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, onSignIn: () -> Unit): LoginGuideDialog {
            val dialog = LoginGuideDialog(activity, onSignIn)
            dialog.show()
            return dialog
        }
    }
}
