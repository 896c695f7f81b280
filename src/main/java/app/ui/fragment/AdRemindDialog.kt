/*
 * Shows a dialog asking the user to confirm watching an ad, reporting true or false to one
 * listener once the dialog closes. show() stores the number in the arguments, onCreate reads it
 * back into value, and onCreateView puts it into the HTML message. The start button saves the
 * checkbox under KEY_SYNC and marks the dialog confirmed. Cancel, a back press or a tap outside
 * closes it with confirmed still false. onDismiss then hands that flag to the listener.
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
import app.strings.StringDecoder
import app.ui.binding.DialogAdBinding
import app.util.AppPrefs
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.view.activity.MainActivity

class AdRemindDialog : DialogFragment() {

    companion object {
        @JvmField
        val KEY_SYNC = StringDecoder.decode("AGgbdy1hDV8cZQppCGQwZA5hXW9n", "testflag")
        @JvmField
        val KEY_REMIND = StringDecoder.decode("MmQmZR9pB2QqaQZsCWc=", "testflag")

        @JvmField
        val ARG_VALUE = StringDecoder.decode("I089TiZfKk87TlQ=", "testflag")
        /**
         * Call setOnResultListener on the returned dialog to receive the answer; value is the
         * number shown in the message text.
         */
        fun show(fm: FragmentManager, value: Int): AdRemindDialog {
            val dialog = AdRemindDialog()
            val bundle = Bundle()
            bundle.putInt(ARG_VALUE, value)
            dialog.arguments = bundle
            dialog.show(fm, javaClass.simpleName)
            return dialog
        }
    }

    private lateinit var binding: DialogAdBinding
    /**
     * Stays 0 when no arguments are set, since getInt falls back to 0 for a missing key.
     */
    private var value = 0
    /**
     * Set only by the start button, so every other way of closing reports false.
     */
    private var confirmed = false

    private var onConfirm: ((Boolean) -> Unit)? = null

    private fun bindListeners() {
        binding.cancelText.setOnClickListener { onCancelClick(it) }
        binding.startText.setOnClickListener { onSaveClick(it) }
    }

    /**
     * 放棄觀看廣告
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * 確認觀看廣告
     */
    private fun onSaveClick(view: View) {

        // The checkbox state is saved before the dialog closes, whatever the listener later does
        // with the result.
        AppPrefs.putBoolean(KEY_SYNC, binding.agreeCheckBox.isChecked)
        confirm()
    }


    private fun confirm() {

        confirmed = true
        dismiss()

    }

    fun setOnResultListener(listener: ((Boolean) -> Unit)?) {
        onConfirm = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonDialog)
        if (bundle != null) {
            // Arguments survive recreation, so the same number is read back after a rotation.
            value = bundle.getInt(ARG_VALUE)
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dialog torn down for a configuration change is shown again, and answers from there.
        if (activity?.isChangingConfigurations != true) onConfirm?.invoke(confirmed)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        app.security.verify2.SignatureCheck.verify(inflater.context);
        app.security.verify2.SignatureCheck.verify(inflater.context);

        binding = DialogAdBinding.inflate(inflater, container, false)

        binding.agreeCheckBox.isChecked = true
        // The number is passed as text into the string's format argument, so value 5 appears as
        // "5" in the HTML before it is rendered.
        binding.contentText.text = Html.fromHtml(getString(R.string.ad_remind_content, value.toString()))


        // Lambda fields are not saved with the fragment, so after recreation the listener is null
        // and MainActivity's callbackAction is used instead.
        if (savedInstanceState != null && onConfirm == null) {
            (activity as? MainActivity)?.let {
                onConfirm = it.callbackAction
            }
        }

        bindListeners()


        dialog?.setCanceledOnTouchOutside(true)


        return binding.root
    }
}
