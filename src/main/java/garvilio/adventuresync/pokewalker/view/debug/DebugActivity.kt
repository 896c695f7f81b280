package garvilio.adventuresync.pokewalker.view.debug

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import app.ads3.AdManager
import ui.base.BaseActivity
import app.consent.ConsentFlags
import app.ui.binding.ActivityDebugBinding
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.view.activity.MyFeedbackActivity
import dialogs.FeedbackDialog
import app.ui.fragment.LoginGuideDialog
import app.ui.fragment.UseGuideDialog
import feedback.DismissListener
import flags.FeatureFlags
import java.util.Calendar
import app.util.DebugLogger
import app.model.Progress
import pickers.DatePickerFragment
import pickers.TimePickerFragment
import app.points.PointsManager
import app.points.RateHelper
import app.points.SyncNotifier
import protection.ProtectionGuard
import app.storage.CacheType
import app.storage.CloudStorageHelper
import app.storage.StoragePaths
import app.strings.StringDecoder
import app.tamper.guard.TamperGuard
import app.dialog.ThankYouDialog
import ui.GuideToSettingsDialog
import app.util.AccountPrefs
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DebouncedClickListener
import app.util.FeatureFlags2
import app.util.ServerClock
import app.util.TimeFormatter
import app.util.ToastHelper

class DebugActivity : BaseActivity<ActivityDebugBinding>() {

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("N2UWdRVBCnQHdg50eQ==", "testflag")

        @JvmField
        var forceOption = false
        @JvmField
        var skipCheck = false
        @JvmField
        var verboseMode = false

        var testMode = false
        var featureEnabled = true
        var switchState: Boolean? = null
            private set
        var syncEnabled = true
        /**
         * The private setter stops other code from replacing the set, though its contents can
         * still be changed through the reference.
         */
        var selectedKeys: MutableSet<String> = mutableSetOf()
            private set
        /**
         * These five keys start enabled, and setupCheckboxes ticks the matching boxes from this
         * set.
         */
        var enabledKeys: MutableSet<String> = mutableSetOf(
            StringDecoder.decode("IWUDYQBkWzMw", "testflag"),
            StringDecoder.decode("IWUDYQBkWDIw", "testflag"),
            StringDecoder.decode("IWUDYQBkXjA=", "testflag"),
            StringDecoder.decode("IWUDYQBkXDA=", "testflag"),
            StringDecoder.decode("IWUDYQBkWA==", "testflag")
        )
            private set
        var debugToggle = false
    }

    private var year = 0
    private var month = 0
    private var dayOfMonth = 0
    private var hour = 0
    private var minute = 0

    override fun createBinding(): ActivityDebugBinding {
        return ActivityDebugBinding.inflate(layoutInflater)
    }

    /**
     * Calendar months are zero-based, so the picked month passes through unchanged. Only year to
     * minute are set, and seconds and milliseconds keep the values from the moment getInstance
     * ran. The same millis go to both AccountPrefs and AppPrefs, and onCreate reads the display
     * value back from AccountPrefs alone.
     */
    private fun updateDateTime() {
        val cal = Calendar.getInstance().apply {
            set(year, month, dayOfMonth, hour, minute)
        }
        binding.tvFakeTime.text = TimeFormatter.formatDate(cal.timeInMillis)

        AccountPrefs.putLong2(StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag"), cal.timeInMillis)
        AppPrefs.putLong3(StringDecoder.decode("GGUNXxZlH2kNZThmD3IcdDh1QmVtdDZtZQ==", "testflag"), cal.timeInMillis)
    }

    private fun showDatePicker() {
        val datePickerFragment =
            DatePickerFragment { _, pickedYear, pickedMonth, pickedDay ->
                year = pickedYear
                month = pickedMonth
                dayOfMonth = pickedDay
                DebugLogger.getInstance().logDebug(StringDecoder.decode("N2UWdWc=", "testflag"),
                    StringDecoder.decode("AGUYZRF0SWQPdAYgH2UOckc9IA==", "testflag") + pickedYear + StringDecoder.decode("X20bbgZoST0g", "testflag") + pickedMonth + StringDecoder.decode("X2QVeVI9IA==", "testflag") + pickedDay)
                // The time picker opens only after a date is picked, and nothing is stored until a
                // time is picked too. Cancelling the time picker leaves the new date in the
                // fields, and it is stored only with the next picked time.
                showTimePicker()
            }
        datePickerFragment.show(supportFragmentManager, StringDecoder.decode("F2EAZSJpCms=", "testflag"))
    }

    private fun showTimePicker() {
        val timePicker = TimePickerFragment { _, pickedHour, pickedMinute ->
            hour = pickedHour
            minute = pickedMinute
            updateDateTime()
            DebugLogger.getInstance().logDebug(StringDecoder.decode("N2UWdWc=", "testflag"),
                StringDecoder.decode("AGUYZRF0SWQPdAYgDm8acihmdWFLIGIg", "testflag") + pickedHour + StringDecoder.decode("X20dbgd0DCBTIA==", "testflag") + pickedMinute)
        }
        timePicker.show(supportFragmentManager, StringDecoder.decode("B2kZZSJpCms=", "testflag"))
    }

    /**
     * A zero delta returns before PointsManager is called, so no update or callback runs. On
     * success the pending-points label is refreshed, and on error the message is logged and a
     * toast is shown.
     */
    private fun applyOffset(delta: Int) {
        if (delta == 0) return

        PointsManager.updatePoints(delta,
            onSuccess = {
                binding.tvPendingPoints.text = PointsManager.getPendingPoints().toString()
                AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfGW8HbhNfE3ALYRNl", "testflag"))
            },
            onError = { e ->
                DebugLogger.getInstance().logDebug(StringDecoder.decode("N2UWdRVBCnQHdg50eQ==", "testflag"), e.message ?: "")
                ToastHelper.getInstance().show2(this, StringDecoder.decode("A28dbgYgCmgPbgBlRmYOaQtlVSxGciYgFmEGawZwVG8BIAZlAXQGcgsgAWkUc3Q=", "testflag"))
            }
        )
    }
    /**
     * The remote POINTS file is deleted first, and local prefs are cleared only in the success
     * callback. A failed delete leaves local pending points untouched.
     */
    private fun syncData() {
        CloudStorageHelper.deleteFile(StoragePaths.remotePath(CacheType.POINTS), ::onSyncSuccess, ::onSyncError)
    }

    /**
     * The Void result carries nothing. The signature only has to match the deleteFile success
     * callback.
     */
    private fun onSyncSuccess(result: Void?) {
        val points = PointsManager
        points.clearPrefs()
        binding.tvPendingPoints.text = points.getPendingPoints().toString()
        AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfGW8HbhNfE3ALYRNl", "testflag"))
        ToastHelper.getInstance().show2(this, StringDecoder.decode("AWEAZVJjBWUPbkdzE2MMZRRz", "testflag"))
    }

    private fun onSyncError(e: Exception) {
        DebugLogger.getInstance().logDebug(TAG, e.message ?: "")
        ToastHelper.getInstance().show2(this, StringDecoder.decode("AWEAZVJjBWUPbkdmB2kDZQMsXGVBcz5nESBYIA==", "testflag") + e.message)
    }

    /**
     * This follows the same order as syncData: the RECORD file is deleted remotely, and the local
     * record is cleared only on success.
     */
    private fun resetAll() {
        CloudStorageHelper.deleteFile(StoragePaths.remotePath(CacheType.RATE_RECORD), ::onResetSuccess, ::onResetError)
    }

    private fun onResetSuccess(result: Void?) {
        RateHelper.clearRecord()
        updateLoginText()
        ToastHelper.getInstance().show2(this, StringDecoder.decode("A28dbgYgCmwLYQkgFXUMYwJzcw==", "testflag"))
    }

    private fun onResetError(e: Exception) {
        DebugLogger.getInstance().logDebug(TAG, e.message ?: "")
        ToastHelper.getInstance().show2(this, StringDecoder.decode("A28dbgYgCmwLYQkgAGEGbAJkHW1XcyxhE2VFPSA=", "testflag") + e.message)
    }

    /**
     * A null from load() shows a placeholder. Otherwise the label shows the formatted date, a
     * full-width comma and the minutes.
     */
    private fun updateLoginText() {
        val data = Progress.load()
        if (data == null) {
            binding.tvRecord.text = StringDecoder.decode("lZze6N2EjIiG", "testflag")
        } else {
            binding.tvRecord.text = StringDecoder.decode("l7j+5t6hga/q5e+GgJfZ6fC03rya", "testflag") + TimeFormatter.formatDate(data.timestamp) +
                    "\uff0c" + data.count + "分"
        }
    }

    /**
     * Each box's checked state is restored before its listener is attached, so restoring does not
     * fire add or remove on the sets. Attaching the listeners first would run them during setup.
     */
    private fun setupCheckboxes() {
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkWzMw", "testflag"))) {
            binding.cbEnabledFirst.isChecked = true
        }
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkWDIw", "testflag"))) {
            binding.cbEnabledSecond.isChecked = true
        }
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkXjA=", "testflag"))) {
            binding.cbEnabledThird.isChecked = true
        }
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkXDA=", "testflag"))) {
            binding.cbEnabledFourth.isChecked = true
        }
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkWA==", "testflag"))) {
            binding.cbEnabledFifth.isChecked = true
        }
        binding.cbEnabledFirst.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkWzMw", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkWzMw", "testflag"))
            }
        })
        binding.cbEnabledSecond.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkWDIw", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkWDIw", "testflag"))
            }
        })
        binding.cbEnabledThird.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkXjA=", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkXjA=", "testflag"))
            }
        })
        binding.cbEnabledFourth.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkXDA=", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkXDA=", "testflag"))
            }
        })
        binding.cbEnabledFifth.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkWA==", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkWA==", "testflag"))
            }
        })
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkWzMw", "testflag"))) {
            binding.cbSelectedFirst.isChecked = true
        }
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkWDIw", "testflag"))) {
            binding.cbSelectedSecond.isChecked = true
        }
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkXjA=", "testflag"))) {
            binding.cbSelectedThird.isChecked = true
        }
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkXDA=", "testflag"))) {
            binding.cbSelectedFourth.isChecked = true
        }
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkWA==", "testflag"))) {
            binding.cbSelectedFifth.isChecked = true
        }
        binding.cbSelectedFirst.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkWzMw", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkWzMw", "testflag"))
            }
        })
        binding.cbSelectedSecond.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkWDIw", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkWDIw", "testflag"))
            }
        })
        binding.cbSelectedThird.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkXjA=", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkXjA=", "testflag"))
            }
        })
        binding.cbSelectedFourth.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkXDA=", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkXDA=", "testflag"))
            }
        })
        binding.cbSelectedFifth.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkWA==", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkWA==", "testflag"))
            }
        })
        binding.btnReloadAds.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                AdManager.reloadExpiredAds()
            }
        })
        // The field is pre-filled from FeatureFlags2.getOverrideValue, and onStop parses it into savedOffset.
        val currentOverride = FeatureFlags2.getOverrideValue(this)
        binding.etOverride.setText(currentOverride.toString())
    }

    /**
     * The integrity and protection checks run right after super.onCreate, before any view is
     * wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TamperGuard.verifyIntegrity(this)
        ProtectionGuard.check(this)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.btnPickTime.setOnClickListener { showDatePicker() }
        // This reads only the AccountPrefs copy written by updateDateTime.
        binding.tvFakeTime.text = TimeFormatter.formatDate(AccountPrefs.getLong(StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag")))
        binding.tvServerTime.text = TimeFormatter.formatDate(ServerClock.getNowMillis())
        binding.btnClearPoints.setOnClickListener { syncData() }
        binding.tvPendingPoints.text = PointsManager.getPendingPoints().toString()
        binding.btnClearRecord.setOnClickListener { resetAll() }
        binding.btnAddPoints.setOnClickListener { applyOffset(binding.etPointsDelta.text.toString().toInt()) }
        // This reuses the add field and negates it, so an entry of "5" applies -5.
        binding.btnSubtractPoints.setOnClickListener { applyOffset(binding.etPointsDelta.text.toString().toInt() * -1) }
        updateLoginText()
        binding.cbShowForm.isChecked = ConsentFlags.instance.canShowForm()
        // The form layout is visible only while canShowForm is true.
        binding.layoutForm.visibility = if (ConsentFlags.instance.canShowForm()) View.VISIBLE else View.GONE
        // A click listener fires only on user taps, so setting isChecked above does not write back
        // to ConsentFlags. Visibility is then read back from the stored flag, not from the box.
        binding.cbShowForm.setOnClickListener {
            ConsentFlags.instance.setCanShowForm(binding.cbShowForm.isChecked)
            binding.layoutForm.visibility = if (ConsentFlags.instance.canShowForm()) View.VISIBLE else View.GONE
        }
        binding.cbForceConsent.setOnClickListener {
            ConsentFlags.instance.setForceShowForm(binding.cbForceConsent.isChecked)
        }
        binding.btnFeedback.setOnClickListener {
            val feedbackDialog = FeedbackDialog(this, object : DismissListener {
                override fun onPositive() {
                    RateHelper.showRatingDialog(this@DebugActivity, onDismissed = {})
                }

                override fun onNegative() {
                    MyFeedbackActivity.start(this@DebugActivity, "")
                }

                // Dismissing the dialog has no effect here. Only the two buttons act.
                override fun onDismiss() {

                }
            })
            feedbackDialog.show()
        }
        binding.btnThanks.setOnClickListener {
            val thanks = ThankYouDialog(this, object : DismissListener {
                override fun onPositive() {

                }

                override fun onNegative() {

                }

                override fun onDismiss() {

                }
            })
            thanks.show()
        }
        binding.btnGuideSettings.setOnClickListener {
            // The two guide buttons differ only in the second argument.
            GuideToSettingsDialog(this, true, FeatureFlags.getEncodedFlags(), false, null).show()
        }
        binding.btnGuideSettingsAlt.setOnClickListener {
            GuideToSettingsDialog(this, false, FeatureFlags.getEncodedFlags(), false, null).show()
        }
        // The flag is always written, but the toast appears only when notifications are enabled.
        binding.btnSetFlag.setOnClickListener {
            AppPrefs.putBoolean2(StringDecoder.decode("GnMrbhd3NnUdZXI=", "testflag"), true)
            if (AppUtils.isNotificationEnabled()) {
                ToastHelper.getInstance().show2(this, StringDecoder.decode("m67K58+uj4j+5e2f", "testflag"))
            }
        }
        binding.btnLoginGuide.setOnClickListener {
            LoginGuideDialog.show(this) {
                DebugLogger.getInstance().logDebug(StringDecoder.decode("N2UWdRVBCnQHdg50eQ==", "testflag"), StringDecoder.decode("NGUAIAF0CHJ0", "testflag"))
            }
        }
        binding.btnLoginSuccessToast.setOnClickListener {
            ToastHelper.getInstance().show2(this, getString(R.string.login_success))
        }
        binding.btnLoginFailedToast.setOnClickListener {
            ToastHelper.getInstance().show2(this, getString(R.string.garvilio_login_failed_toast))
        }

        binding.btnNetworkErrorToast.setOnClickListener {
            ToastHelper.getInstance().show2(this, getString(R.string.network_error_pls_try))
        }

        binding.btnUseGuide.setOnClickListener {
            UseGuideDialog.show(this, onClose = {
                DebugLogger.getInstance().logDebug(StringDecoder.decode("N2UWdRVBCnQHdg50eQ==", "testflag"), StringDecoder.decode("EGwbcxcgHHMLIAB1D2QKIANpUGxdZw==", "testflag"))
            })
        }
        setupCheckboxes()
        // The toast shows the value after flipping.
        binding.btnDebugToggle.setOnClickListener {
            debugToggle = !debugToggle
            Toast.makeText(this, StringDecoder.decode("lb/05fixjIrO6Nq9jrbq5vC23ryoIA==", "testflag") + debugToggle, Toast.LENGTH_SHORT).show()
        }
        // A null switchState means the switch was never toggled, and it shows as unchecked. The
        // state is set before the listener, so restoring it does not overwrite null with false.
        binding.swSwitchState.isChecked = switchState ?: false
        binding.swSwitchState.setOnCheckedChangeListener { _, isChecked ->
            switchState = isChecked
        }
        // Each switch gets its stored value before its listener is attached, so the restore does
        // not re-assign the field.
        binding.swFeatureEnabled.isChecked = featureEnabled
        binding.swSyncEnabled.isChecked = syncEnabled
        binding.swFeatureEnabled.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                featureEnabled = isChecked
            }
        })
        binding.swSyncEnabled.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                syncEnabled = isChecked
            }
        })
        binding.swTestMode.isChecked = testMode
        binding.swTestMode.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                testMode = isChecked
            }
        })
        binding.swForceOption.isChecked = forceOption
        binding.swForceOption.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                forceOption = isChecked
            }
        })
        binding.swSkipCheck.isChecked = skipCheck
        binding.swSkipCheck.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                skipCheck = isChecked
            }
        })
        binding.swVerboseMode.isChecked = verboseMode
        binding.swVerboseMode.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                verboseMode = isChecked
            }
        })
        binding.btnNotify.setOnClickListener {
            SyncNotifier(this).showNotification()
        }
        binding.btnNotifyAlternate.setOnClickListener {
            SyncNotifier(this).showReminder()
        }
    }
    /**
     * The override field is saved only while tracking is enabled, and an empty field is skipped
     * before parsing.
     */
    override fun onStop() {
        super.onStop()
        if (AppUtils.isTrackingEnabled()) {
            Log.e(StringDecoder.decode("IWUDYQBkKGQ=", "testflag"), StringDecoder.decode("F2UWdRXl4r6HgO7n/IRVIA==", "testflag") + enabledKeys)
            if (!TextUtils.isEmpty(binding.etOverride.text.toString())) {
                try {
                    FeatureFlags2.savedOffset = binding.etOverride.text.toString().toInt()
                } catch (e: Exception) {
                    // invalid input keeps the previous value
                }
            }
        }
    }
}
