/*
 * Shows a reward prompt whose text names an amount read from a feature flag, and reports the
 * user's choice through a Boolean callback. Claim, close and the back key each log an analytics
 * event tagged with getClaimStatus(), pass true or false to the callback and dismiss. The callback
 * is set after show() and is not saved, so after recreation onCreateView takes it back from
 * MainActivity. Each time the view is built, the stored timestamp is read to tell a first claim
 * apart, then overwritten with the server time.
 */
package app.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.Analytics
import app.inflaterhook.InflaterHook
import android.util.Log
import app.ui.binding.DailyRewardDialogBinding
import app.util.AccountPrefs
import app.util.AppUtils
import app.util.IntFlag
import app.util.FeatureFlags
import app.util.StyledText
import app.util.ServerClock
import app.strings.StringDecoder
import app.viewhook.ViewHook
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.view.activity.MainActivity

class DailyRewardDialog : DialogFragment(), DialogInterface.OnKeyListener {
    private var resultCallback: ((Boolean) -> Unit)? = null
    private lateinit var binding: DailyRewardDialogBinding
    private var isFirstClaim = false
    private var rewardDay = 0
    /**
     * Read once, when the fragment is constructed, so a flag change shows up only in a new dialog.
     */
    private var rewardAmount = FeatureFlags.getIntFlag(GarviLioApplication.requireAppContext(), IntFlag.DAILY_REWARD_AMOUNT)

    override fun onResume() {
        super.onResume()
        if (StyledText.isNotLocked()) {
            Log.w(LOG_TAG, StringDecoder.decode("HG4ndBNydA==", "testflag"))
        }
        val dialog = dialog
        if (null != dialog) {
            // The listener is attached here because the Dialog exists only once the fragment has
            // started; without it the back key would close the dialog without logging or calling
            // the callback.
            dialog.setOnKeyListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DailyRewardDialog)
        if (StyledText.isNotLocked()) {
            Log.w(LOG_TAG, StringDecoder.decode("HG43chdhHWU=", "testflag"))
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // The back key counts as a decline: it logs, passes false and returns true to consume the
        // key. Any other key returns false and keeps default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Analytics.logEvent(context, StringDecoder.decode("A28dbgZfC2ENaw==", "testflag"), getClaimStatus())
            resultCallback?.invoke(false)
            dismiss()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = inflater.context
        InflaterHook.attach(context)
        ViewHook.attach(context)

        if (StyledText.isNotLocked()) {
            Log.w(LOG_TAG, StringDecoder.decode("HG43chdhHWU4aQJ3", "testflag"))
        }
        binding = DailyRewardDialogBinding.inflate(inflater, container, false)
        binding.tvRewardDes.text = getString(R.string.daily_reward_hint, rewardAmount.toString())

        // Recreated by the system: the callback is lost, take it back from the activity.
        if (null != savedInstanceState && null == resultCallback) {
            if (StyledText.isNotLocked()) {
                Log.w(LOG_TAG, StringDecoder.decode("mof55uSwga7Q59qugZv+5fes", "testflag"))
            }
            val activity = activity
            if (activity is MainActivity) {
                resultCallback = activity.getDailyRewardAction()
            }
        }
        bindButtons()

        // A missing value reads as 0, so this is true only when no timestamp has been stored yet.
        // It must run before the write below, which otherwise would make it always false.
        isFirstClaim = 0L == AccountPrefs.getLongOr(StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag"), 0)
        rewardDay = AppUtils.getReminderInterval()
        // getClaimStatus() reads isFirstClaim and rewardDay, so both are set before this event is
        // logged.
        Analytics.logEvent(this.context, StringDecoder.decode("A28dbgZfGmgBdw==", "testflag"), getClaimStatus())
        AccountPrefs.putLong(StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag"), ServerClock.getNowMillis())
        return binding.getRoot()
    }

    /**
     * Below day 15 the status is always the "Tg==" value. From day 15 on it is the "WQ==" value
     * only on a first claim. For example, day 10 gives "Tg==" even on a first claim, and day 20
     * gives "WQ==" only if isFirstClaim is true.
     */
    fun getClaimStatus(): String = if (15 > rewardDay) {
        StringDecoder.decode("Tg==", "testflag")
    } else {
        if (isFirstClaim) StringDecoder.decode("WQ==", "testflag") else StringDecoder.decode("Tg==", "testflag")
    }

    /**
     * Must be called after show(); the callback lives only in this instance and is not kept across
     * recreation.
     */
    fun setResultCallback(callback: ((Boolean) -> Unit)?) {
        this.resultCallback = callback
    }

    private fun bindButtons() {
        binding.ivClose.setOnClickListener { onCancelClicked(this, it) }
        binding.tvClaim.setOnClickListener { onConfirmClicked(this, it) }
    }

    companion object {
        @JvmField
        val LOG_TAG: String = StringDecoder.decode("N2EdbAtSDHcPcgNED2EDb2c=", "testflag")

        /**
         * Leaves the callback unset; callers pass it through setResultCallback on the returned
         * dialog.
         */
        fun show(manager: FragmentManager): DailyRewardDialog {
            val dialog = DailyRewardDialog()
            dialog.show(manager, javaClass.simpleName)
            return dialog
        }

        private fun onCancelClicked(dialog: DailyRewardDialog?, view: View) {
            // The listeners in bindButtons always pass the dialog itself, so the non-null
            // assertion holds for those calls.
            Analytics.logEvent(dialog!!.context, StringDecoder.decode("A28dbgZfCmwBc2U=", "testflag"), dialog.getClaimStatus())
            dialog.resultCallback?.invoke(false)
            dialog.dismiss()
        }

        /**
         * Same order as cancel, log, then the callback, then dismiss, but the callback gets true.
         */
        private fun onConfirmClicked(dialog: DailyRewardDialog?, view: View) {
            Analytics.logEvent(dialog!!.context, StringDecoder.decode("A28dbgZfCGQ=", "testflag"), dialog.getClaimStatus())
            dialog.resultCallback?.invoke(true)
            dialog.dismiss()
        }
    }
}
