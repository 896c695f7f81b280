/*
 * A debug screen that lets a tester inspect and override app state by hand. It shows stored and
 * server times, writes a picked date and time to two preference stores, adds or subtracts points,
 * and deletes remote points and rate-record files, clearing the local copies only when the delete
 * succeeds. Most toggles write straight into companion-object fields. Those fields are static, so
 * other code reading them sees the tester's choices until the process ends. Each checkbox gets its
 * checked state from its field before its listener is attached. The numeric override field is
 * filled in setupCheckboxes and read back in onStop, but only while tracking is enabled.
 */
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
import app.model.RateRecord
import pickers.DatePickerFragment
import pickers.TimePickerFragment
import app.points.PointsManager
import app.points.RateHelper
import app.points.SyncNotifier
import security2.IntegrityGuard
import app.storage.CacheType
import app.storage.CloudStorageHelper
import app.storage.StoragePaths
import app.strings.StringDecoder
import security.TamperGuard
import app.dialog.ThankYouDialog
import ui.GuideToSettingsDialog
import app.util.AccountPrefs
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DebouncedClickListener
import app.util.ServerClock
import app.util.TimeFormatter
import app.util.ToastHelper

/**
 * Every binding reference below is an ActivityDebugBinding, which createBinding inflates from this
 * activity's layoutInflater.
 */
class DebugActivity : BaseActivity<ActivityDebugBinding>() {

    /**
     * State here lives at process level, is shared by every instance of this activity, and goes
     * back to its initial values only when the process restarts. Each field is mirrored by one
     * control in onCreate or setupCheckboxes.
     */
    companion object {
        @JvmField
        val TAG = StringDecoder.decode("N2UWdRVBCnQHdg50eQ==", "testflag")

        /**
         * Mirrored by initiativeCheckBox.
         */
        @JvmField
        var forceOption = false
        /**
         * Mirrored by passiveCheckBox.
         */
        @JvmField
        var skipCheck = false
        /**
         * Mirrored by openAdLoadingCheckBox.
         */
        @JvmField
        var verboseMode = false

        var testMode = false
        /**
         * Starts true, so alwaysShowRateCheckBox is checked the first time the screen opens in a
         * process.
         */
        var alwaysShowRate = true
        /**
         * Null means newUserSwitch has not been touched in this process. The switch shows null as
         * unchecked, and the first change stores a non-null value. Only this class can assign it.
         */
        var switchState: Boolean? = null
            private set
        /**
         * Mirrored by useGuideCheckBox.
         */
        var syncEnabled = true
        /**
         * Starts empty and is edited by the five loading checkboxes. The private setter stops the
         * reference from being replaced, but callers can still add or remove elements, because the
         * set is mutable.
         */
        var selectedKeys: MutableSet<String> = mutableSetOf()
            private set
        /**
         * Starts with the same five keys the checkboxes use, so all five cb checkboxes begin
         * checked. onStop logs this set.
         */
        var enabledKeys: MutableSet<String> = mutableSetOf(
            StringDecoder.decode("IWUDYQBkWzMw", "testflag"),
            StringDecoder.decode("IWUDYQBkWDIw", "testflag"),
            StringDecoder.decode("IWUDYQBkXjA=", "testflag"),
            StringDecoder.decode("IWUDYQBkXDA=", "testflag"),
            StringDecoder.decode("IWUDYQBkWA==", "testflag")
        )
            private set
        /**
         * Flipped by debugSetLoadingView on each tap.
         */
        var debugToggle = false
    }

    /**
     * The picked date and time. They start at zero and are only read by updateDateTime, after the
     * time picker returns.
     */
    private var year = 0
    /**
     * Passed unchanged to Calendar.set, which takes a zero-based month, so the date picker has to
     * deliver it in that form.
     */
    private var month = 0
    private var dayOfMonth = 0
    private var hour = 0
    private var minute = 0

    override fun createBinding(): ActivityDebugBinding {
        return ActivityDebugBinding.inflate(layoutInflater)
    }

    /**
     * Calendar.set with five fields leaves seconds and milliseconds at the values getInstance
     * captured. Picking hour 9 and minute 5 therefore stores 09:05 plus the current second and
     * millisecond.
     */
    private fun updateDateTime() {
        val cal = Calendar.getInstance().apply {
            set(year, month, dayOfMonth, hour, minute)
        }
        // The label is updated before the preferences are written.
        binding.lastOpenText.text = TimeFormatter.formatDate(cal.timeInMillis)

        // The same millis go to two stores. onCreate reads this AccountPrefs key back, so the
        // label on the next visit matches the pick.
        AccountPrefs.putLong(StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag"), cal.timeInMillis)
        AppPrefs.putLong(StringDecoder.decode("GGUNXxZlH2kNZThmD3IcdDh1QmVtdDZtZQ==", "testflag"), cal.timeInMillis)
    }

    /**
     * The date callback only stores the three date fields and then opens the time picker. Nothing
     * is persisted until the time callback runs updateDateTime.
     */
    private fun showDatePicker() {
        val datePickerFragment =
            DatePickerFragment { _, pickedYear, pickedMonth, pickedDay ->
                year = pickedYear
                month = pickedMonth
                dayOfMonth = pickedDay
                DebugLogger.getInstance().logDebug(StringDecoder.decode("N2UWdWc=", "testflag"),
                    StringDecoder.decode("AGUYZRF0SWQPdAYgH2UOckc9IA==", "testflag") + pickedYear + StringDecoder.decode("X20bbgZoST0g", "testflag") + pickedMonth + StringDecoder.decode("X2QVeVI9IA==", "testflag") + pickedDay)
                showTimePicker()
            }
        // The decoded string is the fragment-manager tag for this picker.
        datePickerFragment.show(supportFragmentManager, StringDecoder.decode("F2EAZSJpCms=", "testflag"))
    }

    /**
     * Completes the chain started by showDatePicker. The hour and minute are stored first, so
     * updateDateTime builds the Calendar from all five fields.
     */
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
     * A zero delta returns early, so PointsManager is not called. pointAddButton passes the
     * entered number and pointCostButton passes its negation.
     */
    private fun applyOffset(delta: Int) {
        if (delta == 0) return

        PointsManager.updatePoints(delta,
            onSuccess = {
                binding.pointsText.text = PointsManager.getPendingPoints().toString()
                AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfGW8HbhNfE3ALYRNl", "testflag"))
            },
            onError = { e ->
                DebugLogger.getInstance().logDebug(StringDecoder.decode("N2UWdRVBCnQHdg50eQ==", "testflag"), e.message ?: "")
                ToastHelper.getInstance().show(this, StringDecoder.decode("A28dbgYgCmgPbgBlRmYOaQtlVSxGciYgFmEGawZwVG8BIAZlAXQGcgsgAWkUc3Q=", "testflag"))
            }
        )
    }
    /**
     * The remote file is deleted first. The local points are cleared only in onPointsDeleted, so a
     * failed delete keeps local and remote state as they were.
     */
    private fun deletePoints() {
        CloudStorageHelper.deleteFile(StoragePaths.remotePath(CacheType.POINTS), ::onPointsDeleted, ::onDeletePointsError)
    }

    /**
     * The Void? parameter only matches the success callback's type and is ignored.
     */
    private fun onPointsDeleted(result: Void?) {
        // Clearing comes before the label refresh, so the label shows the total after the clear.
        PointsManager.clearPrefs()
        binding.pointsText.text = PointsManager.getPendingPoints().toString()
        AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfGW8HbhNfE3ALYRNl", "testflag"))
        ToastHelper.getInstance().show(this, StringDecoder.decode("AWEAZVJjBWUPbkdzE2MMZRRz", "testflag"))
    }

    /**
     * If e.message is null, string concatenation appends the text "null" to the toast.
     */
    private fun onDeletePointsError(e: Exception) {
        DebugLogger.getInstance().logDebug(TAG, e.message ?: "")
        ToastHelper.getInstance().show(this, StringDecoder.decode("AWEAZVJjBWUPbkdmB2kDZQMsXGVBcz5nESBYIA==", "testflag") + e.message)
    }

    /**
     * This follows the same order as deletePoints: the RECORD file is deleted remotely, and the local
     * record is cleared only on success.
     */
    private fun deleteRateRecord() {
        CloudStorageHelper.deleteFile(StoragePaths.remotePath(CacheType.RATE_RECORD), ::onResetSuccess, ::onResetError)
    }

    /**
     * Clears the local record and then redraws the label, so the label reflects whatever
     * RateRecord.load returns after the clear.
     */
    private fun onResetSuccess(result: Void?) {
        RateHelper.clearRecord()
        updateRateRecordText()
        ToastHelper.getInstance().show(this, StringDecoder.decode("A28dbgYgCmwLYQkgFXUMYwJzcw==", "testflag"))
    }

    /**
     * Same handling as onDeletePointsError. A null message appears as "null" in the toast.
     */
    private fun onResetError(e: Exception) {
        DebugLogger.getInstance().logDebug(TAG, e.message ?: "")
        ToastHelper.getInstance().show(this, StringDecoder.decode("A28dbgYgCmwLYQkgAGEGbAJkHW1XcyxhE2VFPSA=", "testflag") + e.message)
    }

    /**
     * A null from load() shows a placeholder. Otherwise the label shows the formatted date, a
     * full-width comma and the minutes.
     */
    private fun updateRateRecordText() {
        val data = RateRecord.load()
        if (data == null) {
            binding.rateInfoText.text = StringDecoder.decode("lZze6N2EjIiG", "testflag")
        } else {
            binding.rateInfoText.text = StringDecoder.decode("l7j+5t6hga/q5e+GgJfZ6fC03rya", "testflag") + TimeFormatter.formatDate(data.timestamp) +
                    "\uff0c" + data.count + "分"
        }
    }

    /**
     * Wires two rows of five checkboxes to the same five keys. The cb row edits enabledKeys and
     * the loading row edits selectedKeys. Checked state is set before listeners are attached, so
     * restoring the view does not fire a listener. A box whose key is absent is not touched, so it
     * keeps its layout default.
     */
    private fun setupCheckboxes() {
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkWzMw", "testflag"))) {
            binding.cb0CheckBox.isChecked = true
        }
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkWDIw", "testflag"))) {
            binding.cb1CheckBox.isChecked = true
        }
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkXjA=", "testflag"))) {
            binding.cb2CheckBox.isChecked = true
        }
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkXDA=", "testflag"))) {
            binding.cb3CheckBox.isChecked = true
        }
        if (enabledKeys.contains(StringDecoder.decode("IWUDYQBkWA==", "testflag"))) {
            binding.cb4CheckBox.isChecked = true
        }
        // Each listener edits the companion set in place, so the change is visible at once to any
        // code holding enabledKeys. Set semantics make a repeated add or a remove of an absent key
        // harmless.
        binding.cb0CheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkWzMw", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkWzMw", "testflag"))
            }
        })
        binding.cb1CheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkWDIw", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkWDIw", "testflag"))
            }
        })
        binding.cb2CheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkXjA=", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkXjA=", "testflag"))
            }
        })
        binding.cb3CheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkXDA=", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkXDA=", "testflag"))
            }
        })
        binding.cb4CheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) enabledKeys.add(StringDecoder.decode("IWUDYQBkWA==", "testflag")) else enabledKeys.remove(StringDecoder.decode("IWUDYQBkWA==", "testflag"))
            }
        })
        // The second row mirrors the first row's logic but targets selectedKeys, so the two sets
        // can differ for the same key.
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkWzMw", "testflag"))) {
            binding.cb0LoadingCheckBox.isChecked = true
        }
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkWDIw", "testflag"))) {
            binding.cb1LoadingCheckBox.isChecked = true
        }
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkXjA=", "testflag"))) {
            binding.cb2LoadingCheckBox.isChecked = true
        }
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkXDA=", "testflag"))) {
            binding.cb3LoadingCheckBox.isChecked = true
        }
        if (selectedKeys.contains(StringDecoder.decode("IWUDYQBkWA==", "testflag"))) {
            binding.cb4LoadingCheckBox.isChecked = true
        }
        binding.cb0LoadingCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkWzMw", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkWzMw", "testflag"))
            }
        })
        binding.cb1LoadingCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkWDIw", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkWDIw", "testflag"))
            }
        })
        binding.cb2LoadingCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkXjA=", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkXjA=", "testflag"))
            }
        })
        binding.cb3LoadingCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkXDA=", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkXDA=", "testflag"))
            }
        })
        binding.cb4LoadingCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) selectedKeys.add(StringDecoder.decode("IWUDYQBkWA==", "testflag")) else selectedKeys.remove(StringDecoder.decode("IWUDYQBkWA==", "testflag"))
            }
        })
        // DebouncedClickListener filters rapid repeat taps before reloadExpiredAds runs.
        binding.loadTimeoutButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                AdManager.reloadExpiredAds()
            }
        })
        // The field is pre-filled from app.util.FeatureFlags.getOverrideValue, and onStop parses it into savedOffset.
        val currentOverride = app.util.FeatureFlags.getOverrideValue(this)
        // This is app.util.FeatureFlags, not the imported flags.FeatureFlags that the storage
        // buttons use.
        binding.wealTimesEditText.setText(currentOverride.toString())
    }

    /**
     * Both integrity checks run right after super.onCreate, before any label or listener is set
     * up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TamperGuard.verifyIntegrity(this)
        IntegrityGuard.verifyIntegrity(this)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.timeSelectorButton.setOnClickListener { showDatePicker() }
        // Reads the key that updateDateTime writes to AccountPrefs.
        binding.lastOpenText.text = TimeFormatter.formatDate(AccountPrefs.getLong(StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag")))
        // This is a snapshot taken at creation and does not update while the screen is open.
        binding.serverTimeText.text = TimeFormatter.formatDate(ServerClock.getNowMillis())
        binding.deletePointButton.setOnClickListener { deletePoints() }
        binding.pointsText.text = PointsManager.getPendingPoints().toString()
        binding.deleteRateButton.setOnClickListener { deleteRateRecord() }
        // An empty or non-numeric entry applies nothing.
        binding.pointAddButton.setOnClickListener { binding.pointEditText.text.toString().toIntOrNull()?.let { applyOffset(it) } }
        // Entering 30 sends -30 to applyOffset. Entering -30 sends 30.
        binding.pointCostButton.setOnClickListener { binding.pointEditText.text.toString().toIntOrNull()?.let { applyOffset(it * -1) } }
        updateRateRecordText()
        // canShowForm drives both the checkbox and the visibility of adConfigLayout, and the click
        // handler updates both, so the two stay in sync.
        binding.debugCheckBox.isChecked = ConsentFlags.canShowForm
        binding.adConfigLayout.visibility = if (ConsentFlags.canShowForm) View.VISIBLE else View.GONE
        // A CheckBox toggles itself before the click listener runs, so isChecked already holds the
        // new value here.
        binding.debugCheckBox.setOnClickListener {
            ConsentFlags.canShowForm = binding.debugCheckBox.isChecked
            binding.adConfigLayout.visibility = if (ConsentFlags.canShowForm) View.VISIBLE else View.GONE
        }
        // This box only writes formLoaded on each click. Its shown state comes from the layout,
        // not from formLoaded.
        binding.checkGoogleFitCheckBox.setOnClickListener {
            ConsentFlags.formLoaded = binding.checkGoogleFitCheckBox.isChecked
        }
        // A positive answer opens the rating dialog, a negative one opens MyFeedbackActivity with
        // an empty string, and dismissing does nothing.
        binding.askFeedbackButton.setOnClickListener {
            val feedbackDialog = FeedbackDialog(this, object : DismissListener {
                override fun onPositive() {
                    RateHelper.showRatingDialog(this@DebugActivity, onDismissed = {})
                }

                override fun onNegative() {
                    MyFeedbackActivity.start(this@DebugActivity, "")
                }

                override fun onDismiss() {

                }
            })
            feedbackDialog.show()
        }
        binding.thanksButton.setOnClickListener {
            // All three callbacks are empty, so the dialog is shown only to be looked at.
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
        binding.storage1Button.setOnClickListener {
            // The two storage buttons differ only in the second constructor argument.
            GuideToSettingsDialog(this, true, FeatureFlags.getEncodedFlags(), false, null).show()
        }
        binding.storage2Button.setOnClickListener {
            GuideToSettingsDialog(this, false, FeatureFlags.getEncodedFlags(), false, null).show()
        }
        binding.cleanNewFlagButton.setOnClickListener {
            // The preference is set to true every time. The toast appears only when notifications
            // are enabled.
            AppPrefs.putBoolean(StringDecoder.decode("GnMrbhd3NnUdZXI=", "testflag"), true)
            if (AppUtils.isNotificationEnabled()) {
                ToastHelper.getInstance().show(this, StringDecoder.decode("m67K58+uj4j+5e2f", "testflag"))
            }
        }
        binding.loginGuideButton.setOnClickListener {
            // The callback only writes a debug log entry.
            LoginGuideDialog.show(this) {
                DebugLogger.getInstance().logDebug(StringDecoder.decode("N2UWdRVBCnQHdg50eQ==", "testflag"), StringDecoder.decode("NGUAIAF0CHJ0", "testflag"))
            }
        }
        binding.loginSucButton.setOnClickListener {
            // These three buttons show the app's login-result toasts without performing a login.
            ToastHelper.getInstance().show(this, getString(R.string.login_success))
        }
        binding.loginFailButton.setOnClickListener {
            ToastHelper.getInstance().show(this, getString(R.string.garvilio_login_failed_toast))
        }

        binding.loginExButton.setOnClickListener {
            ToastHelper.getInstance().show(this, getString(R.string.network_error_pls_try))
        }

        binding.useGuideButton.setOnClickListener {
            // The callback only writes a debug log entry.
            UseGuideDialog.create(this, callback = {
                DebugLogger.getInstance().logDebug(StringDecoder.decode("N2UWdRVBCnQHdg50eQ==", "testflag"), StringDecoder.decode("EGwbcxcgHHMLIAB1D2QKIANpUGxdZw==", "testflag"))
            })
        }
        // Runs after the other controls are wired, and also fills wealTimesEditText.
        setupCheckboxes()
        binding.debugSetLoadingView.setOnClickListener {
            debugToggle = !debugToggle
            // The toast shows the new value after the flip.
            Toast.makeText(this, StringDecoder.decode("lb/05fixjIrO6Nq9jrbq5vC23ryoIA==", "testflag") + debugToggle, Toast.LENGTH_SHORT).show()
        }
        // A null switchState is shown as unchecked.
        binding.newUserSwitch.isChecked = switchState ?: false
        binding.newUserSwitch.setOnCheckedChangeListener { _, isChecked ->
            switchState = isChecked
        }
        // Both initial states are set before their listeners are attached, so no write-back
        // happens during setup.
        binding.alwaysShowRateCheckBox.isChecked = alwaysShowRate
        binding.useGuideCheckBox.isChecked = syncEnabled
        binding.alwaysShowRateCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                alwaysShowRate = isChecked
            }
        })
        binding.useGuideCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                syncEnabled = isChecked
            }
        })
        // Same pattern for the remaining flags: copy the companion value in, then write each
        // change straight back.
        binding.rewardCheckBox.isChecked = testMode
        binding.rewardCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                testMode = isChecked
            }
        })
        binding.initiativeCheckBox.isChecked = forceOption
        binding.initiativeCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                forceOption = isChecked
            }
        })
        binding.passiveCheckBox.isChecked = skipCheck
        binding.passiveCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                skipCheck = isChecked
            }
        })
        binding.openAdLoadingCheckBox.isChecked = verboseMode
        binding.openAdLoadingCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                verboseMode = isChecked
            }
        })
        binding.debugCompleateNotifyButton.setOnClickListener {
            // Each tap builds a new SyncNotifier and shows the completion notification.
            SyncNotifier(this).showNotification()
        }
        binding.debugWillCompleateNotifyButton.setOnClickListener {
            // Each tap builds a new SyncNotifier and shows the reminder.
            SyncNotifier(this).showReminder()
        }
    }
    /**
     * Runs on every stop, including when the app goes to the background, not only on finish.
     * Nothing is saved when tracking is disabled.
     */
    override fun onStop() {
        super.onStop()
        if (AppUtils.isTrackingEnabled()) {
            // enabledKeys is logged at error level.
            Log.e(StringDecoder.decode("IWUDYQBkKGQ=", "testflag"), StringDecoder.decode("F2UWdRXl4r6HgO7n/IRVIA==", "testflag") + enabledKeys)
            // isEmpty checks only for zero length, so a field holding spaces reaches toInt and
            // throws.
            if (!TextUtils.isEmpty(binding.wealTimesEditText.text.toString())) {
                try {
                    // "12" stores 12. Text such as "abc", or a number above Int.MAX_VALUE such as
                    // "3000000000", throws NumberFormatException and is caught below.
                    app.util.FeatureFlags.savedOffset = binding.wealTimesEditText.text.toString().toInt()
                } catch (e: Exception) {
                    // invalid input keeps the previous value
                }
            }
        }
    }
}
