/*
 * The confirm button sets isResultPending before opening the exact-alarm settings page for this
 * package, then dismisses; the cancel button cancels. isResultPending is a static flag that
 * outlives the dialog, and consumeResult clears it once the result has been handled.
 */
package dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.util.SystemUtils
import garvilio.adventuresync.pokewalker.R

/**
 * Explains why exact alarms are needed and opens their settings page (Android 12+). The result is
 * picked up in the next onResume through isResultPending.
 */
class RationaleDialog(context: Context) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rationale)
        findViewById<TextView>(R.id.tv_rationale_confirm)!!.setOnClickListener {
            // Below Android 12 this settings page and permission do not exist, so confirm only
            // dismisses and leaves the flag unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                isResultPending = true
                // The package: URI points the settings page at this app rather than at a list of
                // apps.
                SystemUtils.startActivitySafely(
                    context,
                    Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.packageName))
                )
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_rationale_cancel)!!.setOnClickListener { cancel() }
    }

    companion object {
        @JvmStatic
        var isResultPending = false

        @JvmStatic
        fun consumeResult() {
            isResultPending = false
        }
    }
}
