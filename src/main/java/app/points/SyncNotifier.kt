/*
 * Posts notifications through NotificationManager. On Android O and later, notify creates the
 * channel before every post. All sync-state notifications share SYNC_ID, so each one replaces the
 * last. syncOngoing lives in the companion and is shared by every instance. It records whether the
 * notification now shown is ongoing, so an instance built later, like the one stop creates, can
 * cancel it only in that case.
 */
package app.points

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.model.Session
import garvilio.adventuresync.pokewalker.R
import java.text.DateFormat
import java.util.Date

/**
 * The sync notifications, on one channel: progress while a sync runs, will-complete shortly before its end and
 * complete at its end (each replaces the last), plus a test notification and a walk reminder.
 */
class SyncNotifier(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showProgress(session: Session) {
        // Formats the end time in the device's short time style for the progress text.
        val end = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(session.endTime))
        notify(SYNC_ID, R.string.sync_progress_title, context.getString(R.string.sync_progress_text, end), true)
    }

    fun showWillComplete() {
        notify(SYNC_ID, R.string.sync_will_complete_title, context.getString(R.string.sync_will_complete_text), true)
    }

    fun showComplete() {
        notify(SYNC_ID, R.string.sync_complete_title, context.getString(R.string.sync_complete_text), false)
    }

    /** Removes the sync notification while it is ongoing (progress or will-complete); a complete one stays. */
    fun cancelOngoing() {
        // showComplete set syncOngoing to false, so a finished notification is left in place here.
        if (syncOngoing) manager.cancel(SYNC_ID)
        syncOngoing = false
    }

    fun showNotification() {
        // Uses its own id, so it never replaces or cancels the sync notification.
        notify(TEST_ID, R.string.sync_complete_title, context.getString(R.string.sync_complete_text), false)
    }

    fun showReminder() {
        notify(REMINDER_ID, R.string.sync_reminder_title, context.getString(R.string.sync_reminder_text), false)
    }

    private fun notify(id: Int, title: Int, text: String, ongoing: Boolean) {
        // Notification channels exist only from API 26 on. Older builders take no channel id.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.sync_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
            Notification.Builder(context, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION") Notification.Builder(context)
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(context.getString(title))
            .setContentText(text)
            .setOngoing(ongoing)
            .setAutoCancel(!ongoing)
        manager.notify(id, builder.build())
        // Only posts under SYNC_ID change the ongoing flag.
        if (id == SYNC_ID) syncOngoing = ongoing
    }

    companion object {
        const val CHANNEL_ID = "sync"
        const val SYNC_ID = 1001
        const val TEST_ID = 1002
        const val REMINDER_ID = 1003
        /**
         * Static, so the flag survives between short-lived SyncNotifier instances.
         */
        private var syncOngoing = false
    }
}
