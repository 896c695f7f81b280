/*
 * Shows a dialog asking the user to confirm stopping sync. Unlike AdRemindDialog, the listener
 * takes no argument and runs only when the start button is pressed, before the dialog is
 * dismissed. Cancelling or tapping outside just closes the dialog and calls nothing. On confirm,
 * the checkbox state is first stored under KEY_SYNC. After recreation, MainActivity's
 * stopSyncAction is used as the listener.
 */
package app.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.security.verify2.SignatureCheck
import app.strings.StringDecoder
import app.ui.binding.StopSyncDialogBinding
import app.util.AppPrefs
import app.util.AppUtils
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.view.activity.MainActivity

class StopSyncDialog : DialogFragment() {

    companion object {
        @JvmField
        val KEY_SYNC = StringDecoder.decode("AGgbdy1zHW8eXxR5CGMwcgJtWG5k", "testflag")

        @JvmField
        val KEY_REMIND = StringDecoder.decode("IHQbcCF5B2M8ZQppCGQraQZsXmc=", "testflag")

        fun show(fm: FragmentManager): StopSyncDialog {
            val dialog = StopSyncDialog()
            // No arguments are attached, so there is nothing to restore in onCreate.
            dialog.show(fm, javaClass.simpleName)
            return dialog
        }
    }

    private lateinit var binding: StopSyncDialogBinding

    private var onConfirm: (() -> Unit)? = null

    private fun bindListeners() {
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.tvStart.setOnClickListener { onSaveClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onSaveClick(view: View) {

        // Stored before confirm(), so the preference is saved even when no listener is set.
        AppPrefs.putBoolean(KEY_SYNC, binding.cbAgree.isChecked)
        confirm()
    }


    private fun confirm() {

        // Runs while the dialog is still showing; dismissal follows.
        onConfirm?.invoke()
        dismiss()

    }

    fun setOnConfirmListener(listener: (() -> Unit)?) {
        onConfirm = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonDialog)
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal, whether confirmed, cancelled or closed by a tap outside.
        AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfBGEHbjhwB2cKXwNpUGxdZwBjGG8WZQ==", "testflag"))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        SignatureCheck.verify(inflater.context);
        app.security.verify2.SignatureCheck.verify(inflater.context);

        binding = StopSyncDialogBinding.inflate(inflater, container, false)

        // The checkbox starts ticked each time the view is created, so a restored dialog does not
        // keep the user's earlier choice.
        binding.cbAgree.isChecked = true
        binding.tvContent.text = Html.fromHtml(getString(R.string.stop_sync_des))


        // After recreation the listener is gone, so MainActivity's stopSyncAction takes its
        // place when state is restored.
        if (savedInstanceState != null && onConfirm == null) {
            (activity as? MainActivity)?.let {
                onConfirm = it.stopSyncAction
            }
        }

        bindListeners()


        dialog?.setCanceledOnTouchOutside(true)


        return binding.root
    }
}
