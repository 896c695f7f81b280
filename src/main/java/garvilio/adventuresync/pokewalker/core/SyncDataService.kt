/*
 * Runs a sync session as a started service: a start intent carrying a Session shows a progress
 * notification, starts SyncController and, if a preference allows it, sets exact wake-up alarms
 * near the session's end that SyncNotifyReceiver handles. While the service is alive it listens
 * for local broadcasts, registered in onCreate and removed in onDestroy. The stop action cancels
 * the alarms, stops SyncController and ends the service. Alarm state is held in the AlarmManager
 * field and the two PendingIntent fields so that cancelAlarms can reach the same alarms later.
 */
package garvilio.adventuresync.pokewalker.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.model.Session

import garvilio.adventuresync.pokewalker.GarviLioApplication

import app.util.DebugLogger

import app.strings.StringDecoder

import app.points.SyncController
import app.points.SyncNotifier

import app.util.AppPrefs
import app.util.StyledText
import app.util.LocaleUtils
import app.util.SystemUtils

import broadcast.LocalReceiver

class SyncDataService : Service(), LocalReceiver.ReceiverCallback {

    /**
     * Stays null until scheduleAlarm gets past its permission and null checks, so processSyncData
     * also uses it to decide whether alarms still need scheduling.
     */
    private var alarmManager: AlarmManager? = null
    private var alarmIntent: PendingIntent? = null
    /**
     * Stays null when the early alarm time has already passed, so cancelAlarms skips it.
     */
    private var earlyAlarmIntent: PendingIntent? = null
    /**
     * Built with this service as its callback, so matching local broadcasts arrive in
     * onLocalMessage.
     */
    private val localReceiver = LocalReceiver(this)
    /**
     * Keeps the last Session taken from a start intent.
     */
    private var syncData: Session? = null

    /**
     * The schedule, update and stop actions arrive as local broadcasts through the filter built in
     * onCreate; the sync action arrives only as a start intent in onStartCommand.
     */
    companion object {
        val TAG = StringDecoder.decode("IHkaYzZhHWE9ZRV2D2Nl", "testflag")
        val ACTION_SCHEDULE = StringDecoder.decode("EmMAaR1uNncHbAtfBW8CcAtlRWVtdD5zaw==", "testflag")
        val ACTION_UPDATE = StringDecoder.decode("EmMAaR1uNmMBbRdsA3QKXxNhQms=", "testflag")
        val ACTION_SYNC_DATA = StringDecoder.decode("EmMAaR1uNnQPcwxfFXQOcnQ=", "testflag")
        val ACTION_STOP = StringDecoder.decode("EmMAaR1uNnMbcxdlCGQwdAZzaw==", "testflag")
    }

    override fun attachBaseContext(newBase: Context?) {
        // The context returned by LocaleUtils.applyLocale becomes this service's base context.
        super.attachBaseContext(LocaleUtils.applyLocale(newBase))
    }

    override fun onLocalMessage(context: Context?, action: String, data: Intent?) {
        // Any other action string is ignored.
        when (action) {
            ACTION_SCHEDULE -> onScheduleAction()
            ACTION_UPDATE -> onUpdateAction()
            ACTION_STOP -> stopSync()
        }
    }

    override fun onCreate() {
        super.onCreate()

        val filter = IntentFilter().apply {
            addAction(ACTION_SCHEDULE)
            addAction(ACTION_UPDATE)
            addAction(ACTION_STOP)
        }
        // Registration here is paired with unregistration in onDestroy, so the receiver lives
        // exactly as long as the service.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(localReceiver, filter)
    }

    private fun onUpdateAction() {}
    private fun onScheduleAction() {}

    override fun onDestroy() {
        super.onDestroy()
        if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("HG4wZQF0G295", "testflag"))
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(localReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_SYNC_DATA -> {
                // Nothing happens when the intent is null or the extra is missing or is not a
                // Session.
                val data = intent?.extras?.get(StringDecoder.decode("B2EHay1kDHQPaWw=", "testflag"))
                if (data is Session) {
                    syncData = data
                    processSyncData(data)
                }
            }
        }
        // The start mode returned is Service's default.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 同期を中止し、アラームを解除してサービスを停止します。
     */
    private fun stopSync() {
        if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("HG4wZQF0G295", "testflag"))
        // Alarms are cancelled before stopSelf so that no pending broadcast later reaches
        // SyncNotifyReceiver after the session has been stopped.
        cancelAlarms()
        SyncController.stop()
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * 同期処理の待機処理を行います。
     * 同期中の通知表示、同期完了処理へのアラーム登録を行います。
     * @param data 同期するデータ
     */
    private fun processSyncData(data: Session) {
        SyncNotifier(this).showProgress(data)
        SyncController.start(data)

        // A later Session does not reschedule once an alarm has been set; if the permission check
        // failed earlier, the field is still null and scheduling is tried again.
        if (alarmManager == null) {
            val exactScheduleEnabled = AppPrefs.getBoolean(
                    StringDecoder.decode("HHARbi13AGwCXwRvC3ADZRNlbm5ddDZmHWMEdBpvbg==", "testflag"),
                    true
            )
            if (exactScheduleEnabled) {
                scheduleAlarm(data)
            }
        }

    }

    private fun scheduleAlarm(data: Session?) {
        // Permission check
        if (!SystemUtils.canScheduleExactAlarmsSafe(this)) {
            if (StyledText.isNotLocked()) DebugLogger.getInstance().logError(
                    TAG,
                    StringDecoder.decode("lbLV5u6JjrLQ58auj5fW6fWf152x6caQm7zp5MuNnIPO6Nq+lb3H6fm5jpKf", "testflag"))
            return
        }
        if (data == null) return
        // Throws NullPointerException when the system service lookup returns null.
        alarmManager =
                (GarviLioApplication.requireAppContext().getSystemService(StringDecoder.decode("EmwVcm0=", "testflag"))
                        ?: throw NullPointerException(StringDecoder.decode(
                                "HXUYbFJjCG4AbxMgBGVPYwZzRSBGb39uG25IbgZsGCAHeQRlUmEHZBxvDmRIYR9wSUFdYUBtEmEaYQJlcg==",
                                "testflag"
                        ))) as AlarmManager
        val metric = data.isMetric
        var dataEnd = data.endTime
        if (metric) {
            // When isMetric is set, count minutes are added to the end time: endTime 1,000,000 ms
            // with count 2 gives 1,120,000 ms.
            dataEnd += 60 * 1000 * data.count
        }
        val intent = Intent(
                GarviLioApplication.requireAppContext(),
                SyncNotifyReceiver::class.java
        )
        intent.action = StringDecoder.decode(
                "F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWkM8TSRMN1QsRDFOKFQvRiZDJlR4T04=",
                "testflag"
        )
        // Both PendingIntents use request code 0 but carry different actions, so the system keeps
        // them as separate alarms.
        alarmIntent = PendingIntent.getBroadcast(
                GarviLioApplication.requireAppContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val offset = 30 * 1000
        val early = 500
        // Early alarm time is the end minus 30 s minus 500 ms; for an end of 1,120,000 ms that is
        // 1,089,500 ms.
        val date = ((dataEnd - offset).toLong() - early)
        // The early alarm is skipped when its time has already passed.
        if (date > System.currentTimeMillis()) {
            val earlyIntent = Intent(
                    GarviLioApplication.requireAppContext(),
                    SyncNotifyReceiver::class.java
            )
            earlyIntent.action = StringDecoder.decode(
                    "F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWlc6TDhfMU8kUCJFM0U5TiBULkZ4Q3NUFk9O",
                    "testflag"
            )
            earlyAlarmIntent = PendingIntent.getBroadcast(
                    GarviLioApplication.requireAppContext(),
                    0,
                    earlyIntent,
                    PendingIntent.FLAG_IMMUTABLE
            )
            earlyAlarmIntent?.let { earlyAlarmIntent ->
                alarmManager?.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP, date, earlyAlarmIntent
                )
            }
        }
        // Final alarm fires one second before the end, at 1,119,000 ms in the example above.
        alarmIntent?.let { alarmIntent ->
            alarmManager?.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, ((dataEnd - 1000).toLong()), alarmIntent
            )
        }
    }

    private fun cancelAlarms() {
        if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("EGEaYxdsKGwPcm0=", "testflag"))
        // Does nothing when no alarm was ever scheduled.
        alarmManager?.let { alarm ->
            earlyAlarmIntent?.let { early ->
                if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(
                        TAG,
                        StringDecoder.decode("EGEaYxdsKGwPcgogEWkDbCRvXHBeZStlJGULZBpuE0kddBFudA==", "testflag")
                )
                alarm.cancel(early)
            }
            alarmIntent?.let { intent ->
                if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(
                        TAG,
                        StringDecoder.decode("EGEaYxdsKGwPcgogBW8CcAtlRWViZTFkHW4CSR10EW50", "testflag")
                )
                alarm.cancel(intent)
            }
        }
    }
}
