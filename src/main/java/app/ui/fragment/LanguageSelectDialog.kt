/*
 * Builds and shows a single-choice list with the entry at LocaleUtils.getLocaleIndex checked.
 * Tapping any entry, the checked one included, dismisses the dialog before passing its position to
 * onSelected.
 */
package app.ui.fragment

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.util.LocaleUtils
import garvilio.adventuresync.pokewalker.R

/**
 * Lists the supported languages with the current one checked, and hands the chosen index to the
 * caller, which saves the locale and recreates.
 */
object LanguageSelectDialog {

    @JvmStatic
    fun show(activity: Activity, onSelected: (Int) -> Unit): AlertDialog {
        // Returns the dialog already shown, so the caller can keep or dismiss it.
        return AlertDialog.Builder(activity)
            .setTitle(R.string.language_dialog_title)
            .setSingleChoiceItems(LocaleUtils.getLocaleNames(), LocaleUtils.getLocaleIndex(activity)) { dialog, which ->
                dialog.dismiss()
                onSelected(which)
            }
            .show()
    }
}
