/*
 * Shows a bottom-anchored, full-width exit dialog that holds an ad container and closes the host
 * activity when the exit button or a short back press is used. The companion builds and shows it
 * at once. onCreate sets the no-title style, onCreateView inflates the binding, requests an ad
 * into its container and wires the button and back key, and onStart then sizes the window. Both
 * exit paths call dismiss first, so onDismiss notifies the host activity before Navigator.exit and
 * finish run.
 */
package app.ui.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ads.Navigator
import app.strings.StringDecoder
import app.ui.binding.ExitCartDialogBinding
import garvilio.adventuresync.pokewalker.view.activity.MainActivity

class ExitDialogFragment : DialogFragment() {
    private var createTime = 0L
    private lateinit var binding: ExitCartDialogBinding
    /**
     * Together with keyDownTime, keyState tracks one back press: -1 means no press is under way, 0
     * means a DOWN was seen, and 1 means an UP arrived with no DOWN before it.
     */
    private var keyDownTime = -1L
    private var keyState = -1

    companion object {
        val KEY_ARG: String = StringDecoder.decode("NngddDFhG3QvZCNpB2wAZw==", "testflag")
        val KEY_PATH: String = StringDecoder.decode("EmMAaR1uNmMCbxRlOXEaaRNjUHJWXztsZw==", "testflag")

        fun newInstance(manager: FragmentManager): ExitDialogFragment {
            val fragment = ExitDialogFragment()
            // The fragment is shown under a tag equal to KEY_ARG's decoded value, so callers get
            // an instance already added to the manager.
            fragment.show(manager, StringDecoder.decode("NngddDFhG3QvZCNpB2wAZw==", "testflag"))
            return fragment
        }
    }

    private fun setupClickListener() {
        binding.btnExit.setOnClickListener {
            dismiss()
            val act = activity
            if (act != null) {
                Navigator.exit(act)
                act.finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            val layoutParams = window?.attributes
            if (layoutParams != null) {
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The edited attributes are assigned back to the window so the bottom gravity and
                // full width take effect, and the transparent drawable replaces the default window
                // background.
                dialog.window?.attributes = layoutParams
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default.
        setStyle(
            STYLE_NO_TITLE,
            0
        )
        createTime = System.currentTimeMillis()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The host must be MainActivity, since the cast fails for any other activity. This runs on
        // every dismissal, including both exit paths.
        if (activity != null) {
            (activity as MainActivity).onExitDialogDismissed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears press state left from an earlier view, so a stale DOWN time is not measured
        // against a new UP.
        keyDownTime = -1L
        keyState = -1
        binding = ExitCartDialogBinding.inflate(inflater, container, false)
        Navigator.loadAd(activity, binding.flAdContainer)
        setupClickListener()
        // Back key exits unless it was held for more than 500 ms
        dialog?.setOnKeyListener { dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDownTime = System.currentTimeMillis()
                    keyState = 0
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // An UP with no DOWN seen is consumed without exiting and only sets keyState
                    // to 1.
                    if (keyState == -1) {
                        keyState = 1
                    } else {
                        // Example: DOWN at 1000 ms and UP at 1600 ms gives 600 > 500, so the press
                        // is dropped, while an UP at 1300 ms exits. A second stray UP finds
                        // keyState 1 and exits.
                        if (keyState != 1 && System.currentTimeMillis() - keyDownTime > 500L) {
                            keyDownTime = -1L
                        } else {
                            dismiss()
                            val act = activity
                            if (act != null) {
                                Navigator.exit(act)
                                act.finish()
                            }
                        }
                        keyState = -1
                    }
                }
                // Every back event is consumed, so the dialog's default cancel never runs, and
                // other keys fall through.
                return@setOnKeyListener true
            }
            false
        }
        return binding.getRoot()
    }
}
