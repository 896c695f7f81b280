/*
 * The caller builds the dialog with showSettings, attaches a listener with setListener and shows
 * it. The confirm button's label and action both follow showSettings, and either path then
 * dismisses. The cancel button cancels instead, without calling the listener. The companion's flag
 * belongs to no dialog instance, so it outlives the dialog until handleSettingsReturn resets it.
 */
package dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.util.SystemUtils
import garvilio.adventuresync.pokewalker.R

/**
 * Asks for the notification permission. With showSettings (never asked, or refused for good) its
 * button opens the app's notification settings and tells the listener onConfirm; otherwise it asks
 * the listener to request the permission (onRequest).
 */
class PermissionDialog(context: Context, private val showSettings: Boolean) : AppCompatDialog(context) {

    interface PermissionListener {
        fun onConfirm()
        fun onRequest()
    }

    /**
     * Null until setListener is called. Without a listener, confirm still opens the settings in
     * the settings mode and always dismisses.
     */
    private var listener: PermissionListener? = null

    fun setListener(listener: PermissionListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        val button = findViewById<TextView>(R.id.tv_permission_confirm)!!
        button.setText(if (showSettings) R.string.permission_dialog_settings else R.string.permission_dialog_allow)
        button.setOnClickListener {
            if (showSettings) {
                SystemUtils.openNotificationSettings(context)
                // Called after the settings screen has been opened, so the listener runs while the
                // user is already on their way to the settings.
                listener?.onConfirm()
            } else {
                listener?.onRequest()
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_permission_cancel)!!.setOnClickListener { cancel() }
    }

    companion object {
        /** Set when the user was sent to the settings; the next onResume re-checks and clears it. */
        @JvmStatic
        var isSettingsReturn = false

        @JvmStatic
        fun handleSettingsReturn() {
            isSettingsReturn = false
        }
    }
}
