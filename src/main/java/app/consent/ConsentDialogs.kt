/*
 * Builds an ExitDialogFragment from the activity's support fragment manager, and is static for
 * Java callers.
 */
package app.consent

import androidx.appcompat.app.AppCompatActivity
import app.ui.fragment.ExitDialogFragment

object ConsentDialogs {
    @JvmStatic
    fun getConsentDialog(activity: AppCompatActivity): ExitDialogFragment {
        val fragmentManager = activity.supportFragmentManager
        return ExitDialogFragment.newInstance(fragmentManager)
    }
}
