/*
 * Shows a guide dialog with a start-now button and a close icon. It also records analytics and
 * preference flags about how the dialog was opened and seen. create sets one of two "seen" flags
 * before showing the dialog. dismiss later checks both flags and makes an extra AppUtils call only
 * once both are set. onCreate reads a pending flag that defaults to true and then clears it, so
 * only the first creation ever is reported as a first run.
 */
package app.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import app.analytics.Analytics
import app.points.PointsManager
import app.strings.ActivityTracker
import app.strings.StringDecoder
import app.util.AppPrefs
import app.util.AppUtils
import garvilio.adventuresync.pokewalker.R

class UseGuideDialog(context: Context, private val onStartNowAction: () -> Unit) :
    BaseDialog(context, null) {

    /**
     * Stays false until onCreate has read the preference.
     */
    val isFirstRun: Boolean
        get() = firstRun

    private var firstRun = false

    override fun bindViews(view: View?) {
        view?.findViewById<View>(R.id.cl_start_now)?.setOnClickListener { onStartNowClick(it) }
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { onCloseClick(it) }
    }

    /**
     * Both flags are read after super.dismiss(). Because create has already set one of them, the
     * call runs once both creation paths have been used at least once.
     */
    override fun dismiss() {
        super.dismiss()
        if (isCloseSeen && isStartNowSeen) {
            AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfAHMxbgh0OW4Kdzh1QmVy", "testflag"))
        }
    }

    private fun onCloseClick(view: View?) {
        AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfBGEHbjhwB2cKXwNpUGxdZwBjGG8WZQ==", "testflag"))
        dismiss()
    }

    /**
     * Runs the caller's action before dismissing, so the action sees the dialog still open.
     */
    private fun onStartNowClick(view: View?) {
        onStartNowAction.invoke()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.addEvent(StringDecoder.decode("FHUdZGU=", "testflag"))

        // Defaults to true when the key is absent, so a fresh install counts as a first run.
        this.firstRun = AppPrefs.getBoolean(KEY_PENDING, true)

        val context = getContext()
        val eventKey = StringDecoder.decode("FHUdZBdfGmgBdw==", "testflag")
        val builder = StringBuilder()
        // The event value is the config string, an underscore, and one of two suffixes chosen by
        // firstRun.
        builder.append(PointsManager.instance.getConfigString(getContext()))
            .append('_').append(StringDecoder.decode(if (this.firstRun) "WQ==" else "Tg==", "testflag"))
        Analytics.logEvent(context, eventKey, builder.toString())
        // Clearing the flag here means every later creation reads false.
        if (this.firstRun) {
            AppPrefs.putBoolean(KEY_PENDING, false)
        }
    }

    /**
     * Makes the same AppUtils call as the close icon for any key press, then keeps the default key
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfBGEHbjhwB2cKXwNpUGxdZwBjGG8WZQ==", "testflag"))
        return super.onKeyDown(keyCode, event)
    }

    override val layoutId: Int
        get() = R.layout.dialog_use_guide

    companion object {
        private val KEY_FIRST = StringDecoder.decode("O0EnXzNVPU8xUy9PVw==", "testflag")
        private val KEY_SECOND = StringDecoder.decode("O0EnXzxPNkE7VChfNUggVw==", "testflag")
        private val KEY_PENDING = StringDecoder.decode("OlMrRjtSOlQxUy9PVw==", "testflag")
        val isStartNowSeen: Boolean
            get() = AppPrefs.getBoolean(KEY_FIRST, false)
        val isCloseSeen: Boolean
            get() = AppPrefs.getBoolean(KEY_SECOND, false)

        /**
         * markFirst picks which flag to record: true sets KEY_FIRST and false sets KEY_SECOND. The
         * flag is written before show(), so it is already stored when onCreate and dismiss run.
         */
        fun create(
            context: Context,
            markFirst: Boolean = true,
            callback: () -> Unit
        ): UseGuideDialog {
            val dialog = UseGuideDialog(context, callback)
            if (markFirst) {
                AppPrefs.putBoolean(KEY_FIRST, true)
            } else {
                AppPrefs.putBoolean(KEY_SECOND, true)
            }
            dialog.show()
            return dialog
        }
    }
}
