/*
 * Shows a settings screen with today's step and distance totals from DailyTotals, a choice of
 * distance unit, a switch for completed alerts, and rows that open other screens, dialogs or a
 * share sheet. onCreate caches the last signed-in Google account, then initViews fills the labels
 * and bindListeners wires the controls; initViews runs again after a successful sign-in. The alert
 * switch goes through ensurePermissionOrRequest, the permission and rationale dialogs and
 * onRequestPermissionsResult, and it is checked again in onResume by refreshPermissionState.
 * Backup sync runs from startBackupSync into PointsManager, and later local broadcasts, both of
 * which toggle three status layouts: syncing, error and complete.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.transition.TransitionManager
import ui.base.BaseActivity
import app.ui.binding.SettingBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import core.ReportHelper
import app.strings.StringDecoder
import debug.DebugSettings
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.view.debug.DebugActivity
import app.device.DeviceState
import app.ui.fragment.LanguageSelectDialog
import app.ui.fragment.LoginGuideDialog
import dialog.PermissionDialog
import dialog.RationaleDialog
import feedback.DismissListener
import app.ui.font.FontProvider as FontManager
import integrity2.IntegrityGuard
import app.util.DebugLogger
import app.model.DailyTotals
import app.model.Session
import app.points.PointsManager
import app.points.RateHelper
import app.points.SyncSettings
import app.dialog.ThankYouDialog
import broadcast.LocalReceiver
import app.security.guard2.SignatureGuard
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DebouncedClickListener
import app.util.StyledText
import app.util.DistanceUtils
import app.util.LocaleUtils
import app.util.NetworkUtils
import app.util.PromptHelper
import app.util.ShareUtils
import app.util.SystemUiUtils
import app.util.SystemUtils
import app.util.ToastHelper
import java.util.Locale

/**
 * Implements LocalReceiver.ReceiverCallback, so broadcastReceiver, built with this activity,
 * routes the actions it receives to onLocalMessage.
 */
class SettingActivity : BaseActivity<SettingBinding>(), LocalReceiver.ReceiverCallback {

    override fun getAdContainer(): FrameLayout = binding.adContainer

    override fun createBinding(): SettingBinding = SettingBinding.inflate(layoutInflater)

    /**
     * Null means signed out for isSignedIn. It is read in onCreate and read again only after a
     * successful sign-in result.
     */
    private var account: GoogleSignInAccount? = null
    /**
     * tapCount and lastTapTime drive the version-label tap gesture. Both return to 0 after the
     * debug screen opens, or when more than 1000 ms pass between taps.
     */
    private var tapCount = 0
    private var lastTapTime = 0L
    /**
     * Loaded from preferences in initViews and changed by the unit radio group. Every reader falls
     * back to defaultUnit when it is null.
     */
    private var distanceUnit: String? = null
    private val defaultUnit = DEFAULT_UNIT
    /**
     * Set to true only when the rating callback reports 5. onResume then calls showProgressDialog,
     * which clears it.
     */
    private var pendingDialog = false
    private var loginDialog: LoginGuideDialog? = null
    private var permissionDialog: PermissionDialog? = null
    private var rationaleDialog: RationaleDialog? = null
    /**
     * Created lazily on first use and reused afterwards. It is cancelled in onDestroy with the
     * other dialogs.
     */
    private var progressDialog: ThankYouDialog? = null
    /**
     * Cached permission state for the completed-alerts switch. The switch shows as on only when
     * this is true and the stored preference is also true.
     */
    private var permissionGranted = false
    private val broadcastReceiver = LocalReceiver(this)
    /**
     * Set to true once the share sheet is launched and read only in onDestroy.
     */
    private var shared = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignatureGuard.verify(this)
        IntegrityGuard.verifyIntegrity(this)
        account = GoogleSignIn.getLastSignedInAccount(this)
        // initViews runs before bindListeners. The radio button checked during setup therefore
        // fires no unit listener, and nothing is written to SyncSettings when the screen opens.
        initViews()
        bindListeners()
    }

    private fun initViews() {
        SystemUiUtils.padViewToStatusBar(findViewById(R.id.v_status_placeholder_1))
        // When no unit has been stored yet, the screen starts with DEFAULT_UNIT.
        distanceUnit =
            AppPrefs.getStringOr(DISTANCE_UNIT, DEFAULT_UNIT)

        updateUnitUi()

        binding.stepsCount.text = DailyTotals.getSteps().toString()
        // Locale.ROOT keeps the case mapping independent of the device language. Without it,
        // locales such as Turkish could map the letter i differently.
        binding.stepsUnit.text = getString(R.string.steps).lowercase(Locale.ROOT)
        binding.historyText.text = getString(R.string.history).uppercase(Locale.ROOT)

        binding.distanceCount.typeface = FontManager.getInstance().getTypeface(this)
        binding.stepsCount.typeface = FontManager.getInstance().getTypeface(this)

        // The review row is visible only while rating is enabled and no time has been recorded.
        // The rating callback hides it after any result.
        if (RateHelper.isRatingEnabled(this) && !RateHelper.hasRecordedTime()) {
            binding.reviewUsText.visibility = View.VISIBLE
        } else {
            binding.reviewUsText.visibility = View.GONE
        }

        binding.versionText.text = AppUtils.getAppVersionLabel(this)

        // When both totals are zero, the history label is hidden and its row stops taking taps.
        if (DailyTotals.getSteps() == 0 && DailyTotals.getDistance() == 0) {
            binding.historyText.visibility = View.GONE
            binding.historyLayout.isEnabled = false
        }
    }

    private fun bindListeners() {
        binding.backButton.setOnClickListener { v: View? -> finish() }

        // A checked id that matches neither radio leaves distanceUnit unchanged, yet the unit is
        // still saved and the UI is still refreshed.
        binding.unitGroup.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.rb_km -> distanceUnit = DEFAULT_UNIT
                R.id.rb_mile -> distanceUnit = MILE_UNIT
            }
            SyncSettings.setDistanceUnit(distanceUnit ?: defaultUnit)
            updateUnitUi()
        }
        permissionGranted = SystemUtils.canUseExactAlarms(this)
        // The stored preference defaults to true. A fresh install with exact-alarm access
        // therefore shows the switch as on.
        binding.completedNotificationSwitch.isChecked =
            permissionGranted
                    && AppPrefs.getBoolean(
                OPTION_COMPLETED_ALERTS_ENABLED,
                true
            )
        // Turning off saved state stops the framework from restoring the old checked value over
        // the one computed just above when the activity is recreated.
        binding.completedNotificationSwitch.isSaveEnabled = false
        // There are three cases. Turning the switch on without cached permission asks for it.
        // Turning it on with permission just stores true. Turning it off checks permission again
        // first. Setting the switch back to false in the first case re-enters this listener
        // through the last branch.
        binding.completedNotificationSwitch.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked && !permissionGranted) {
                // This returns false while a system prompt or dialog is still pending, so the
                // switch flips back off. refreshPermissionState can turn it on later.
                val granted = ensurePermissionOrRequest(true)
                if (!granted) {
                    binding.completedNotificationSwitch.isChecked = false
                    permissionGranted = false
                } else {
                    permissionGranted = true
                }
                // True is stored whether or not permission was granted. Once permission arrives,
                // refreshPermissionState then shows the switch as on.
                AppPrefs.putBoolean(
                    OPTION_COMPLETED_ALERTS_ENABLED,
                    true
                )
            } else if (permissionGranted && isChecked) {
                AppPrefs.putBoolean(OPTION_COMPLETED_ALERTS_ENABLED, true)
            } else {
                // False is stored only when permission is currently granted. A switch forced off
                // for lack of permission therefore keeps the stored true.
                permissionGranted = SystemUtils.canUseExactAlarms(this)
                if (permissionGranted) {
                    AppPrefs.putBoolean(OPTION_COMPLETED_ALERTS_ENABLED, false)
                }
            }
        }
        binding.backupRestoreText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                startBackupSync()
            }
        })
        binding.historyLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                // History needs a cached account. Without one, the tap opens the login guide
                // instead.
                if (isSignedIn) {
                    startActivity(Intent(this@SettingActivity, HistoryActivity::class.java))
                } else {
                    showLoginDialog()
                }
            }
        })

        binding.feedbackText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                startActivity(Intent(this@SettingActivity, MyFeedbackActivity::class.java))
            }
        })

        binding.helpText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                HelpGuideActivity.start(this@SettingActivity)
            }
        })

        binding.reviewUsText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                // Any rating result hides the review row. Only a result of 5 sets pendingDialog,
                // so the thank-you dialog appears on the next onResume.
                RateHelper.showRatingDialog(this@SettingActivity, { result: Int ->
                    binding.reviewUsText.visibility = View.GONE
                    pendingDialog = result == 5
                })
            }
        })

        binding.shareText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                ShareUtils.shareText(
                    this@SettingActivity,
                    getString(R.string.garvilio_app_name), getString(R.string.share_default_cotent)
                )
                shared = true
            }
        })

        binding.languageText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                // The callback receives the chosen language index from the dialog.
                LanguageSelectDialog.show(this@SettingActivity) { index: Int ->
                    if (StyledText.isNotLocked()) {
                        DebugLogger.getInstance().logDebug(
                            TAG,
                            StringDecoder.decode("GnRUPSA=", "testflag") + index + StringDecoder.decode(
                                "X2MBcgBlB3QiYQlnE2EIZUc9IA==",
                                "testflag"
                            ) + LocaleUtils.getLocaleIndex(
                                this@SettingActivity
                            )
                        )
                    }
                    // Picking the language already in use returns early, so the activity is not
                    // recreated.
                    if (index == LocaleUtils.getLocaleIndex(this@SettingActivity)) return@show

                    // The order matters here. The index is saved first so that applyLocale can
                    // read it and return a context in the new language. That context is installed
                    // app-wide before recreate() rebuilds this screen with the new strings.
                    LocaleUtils.saveLocaleIndex(this@SettingActivity, index)
                    val updatedContext = LocaleUtils.applyLocale(this@SettingActivity)
                    AppPrefs.putBoolean(
                        StringDecoder.decode("H2EaZy1jAWEAZwJkOWYAcjhvQWVcQWQ=", "testflag"),
                        true
                    )
                    GarviLioApplication.setAppContext(updatedContext)
                    recreate()
                    AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfBWEAZxJhAWUwYw9hX2dl", "testflag"))
                }
            }
        })

        binding.securityText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                PromptHelper.showToast(
                    this@SettingActivity, getString(R.string.privacy_policy)
                )
            }
        })

        binding.quickStartText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                startActivity(Intent(this@SettingActivity, QuickStartActivity::class.java))
            }
        })

        // A second tap on the version label within a second opens the debug screen.
        binding.versionText.setOnClickListener { v: View? ->
            if (DeviceState.isRestricted()) return@setOnClickListener
            // A first tap, or one over a second after the last, resets the count and lastTapTime,
            // and is counted. Once debug settings are enabled, every tap opens the debug screen.
            if (System.currentTimeMillis() - lastTapTime > 1000) {
                tapCount = 0
                lastTapTime = 0
            }
            // Example: a first tap at t=0 counts (tapCount 1, lastTapTime 0). A tap at t=600 ms
            // keeps the count and opens the debug screen. A tap at t=1500 ms instead resets the
            // count and counts as a new first tap.
            if (tapCount >= 1 || DebugSettings.isEnabled()) {
                if (!DeviceState.isRestricted()) {
                    if (!DebugSettings.isEnabled()) {
                        // Debug settings are switched on and the toast shown only the first time.
                        // Later taps just open the screen.
                        DebugSettings.setEnabled(true)
                        Toast.makeText(
                            this@SettingActivity,
                            StringDecoder.decode("N0U2VTUgJk4=", "testflag"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                startActivity(Intent(this@SettingActivity, DebugActivity::class.java))
                tapCount = 0
                lastTapTime = 0
            } else {
                if (lastTapTime == 0L || System.currentTimeMillis() - lastTapTime < 1000) {
                    tapCount++
                    lastTapTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Any unit other than defaultUnit selects the mile radio. The checked radio gets the bold
     * typeface and the other gets the regular one.
     */
    private fun updateUnitUi() {
        val unit = distanceUnit ?: defaultUnit

        if (unit == defaultUnit) {
            binding.kmRadio.isChecked = true
        } else {
            binding.mileRadio.isChecked = true
        }
        binding.mileRadio.typeface =
            if (binding.mileRadio.isChecked) FontManager.getInstance().bold()
            else FontManager.getInstance().regular()
        binding.kmRadio.typeface =
            if (binding.kmRadio.isChecked) FontManager.getInstance().bold()
            else FontManager.getInstance().regular()
        binding.distanceCount.text =
            DistanceUtils.formatDistanceValue(
                DailyTotals.getDistance(),
                unit
            )
        // The unit label is built from the same formatted value parsed back to a float. A value
        // that fails to parse becomes 0f.
        binding.distanceUnit.text = Session.formatDistance(
            this,
            DistanceUtils.formatDistanceValue(DailyTotals.getDistance(), unit).toFloatOrNull() ?: 0f,
            unit
        )
        // This runs on every unit refresh, including at startup, so the help row stays hidden
        // whenever this method has run.
        binding.helpText.visibility = View.GONE
    }

    /**
     * This reflects only the cached account. It does not query Google Sign-In each time it is
     * read.
     */
    private val isSignedIn: Boolean
        get() = account != null

    /**
     * Unless the sync is forced, any visible status layout means a sync or its message is on
     * screen, so the call does nothing. The error and complete layouts hide themselves after 2300
     * ms, which limits how long this guard can block a retry.
     */
    private fun startBackupSync(isForceSync: Boolean = false) {
        if (!isForceSync) {
            if (binding.syncingLayout.visibility == View.VISIBLE
                || binding.syncErrorLayout.visibility == View.VISIBLE
                || binding.syncCompleteLayout.visibility == View.VISIBLE
            ) {
                return
            }
        }
        // With no network, the error layout shows immediately and its tap handler allows a forced
        // retry.
        if (!NetworkUtils.isNetworkAvailable(GarviLioApplication.getAppContext())) {
            showSyncError()
            return
        }
        if (isSignedIn) {
            // The lambdas are passed in order: showSyncHint, showSyncError, showLoading and
            // showSyncHint again, followed by true.
            PointsManager.syncFromServer(
                {
                    showSyncHint()
                    AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfGW8HbhNfE3ALYRNl", "testflag"))
                },
                { error: Exception ->
                    showSyncError()
                },
                { showLoading() },
                { showSyncHint() },
                true
            )
        } else {
            showLoginDialog()
        }
    }

    /**
     * Only one login guide shows at a time. While the user is offline, the confirm callback keeps
     * the dialog open and shows a message; otherwise it dismisses the dialog and starts Google
     * sign-in.
     */
    private fun showLoginDialog() {
        if (loginDialog != null && loginDialog!!.isShowing) return
        loginDialog = LoginGuideDialog.show(this,
            {
                if (!NetworkUtils.isNetworkAvailable(this)
                ) {
                    showMessage(
                        getString(R.string.network_error_pls_try)
                    )
                    return@show
                }
                loginDialog?.dismiss()
                startGoogleSignIn()
            }
        )
    }

    /**
     * This is the variant that never opens the system permission prompt. It may still open the
     * rationale or permission dialog.
     */
    private fun ensurePermission(): Boolean {
        return ensurePermissionOrRequest(false)
    }

    /**
     * This returns true only when notifications are allowed and exact alarms can be scheduled.
     * When notifications are allowed but alarms are not, it shows the rationale dialog. When
     * notifications are blocked, it asks or explains and returns false.
     */
    private fun ensurePermissionOrRequest(requestIfNeeded: Boolean): Boolean {
        if (SystemUtils.isNotificationAllowed(this)) {
            val hasAlarmPermission = SystemUtils.canScheduleExactAlarmsSafe(this)
            if (!hasAlarmPermission) {
                showRationaleDialog()
            } else {
                // With both permissions present, the switch follows the stored preference, which
                // defaults to true.
                binding.completedNotificationSwitch.isChecked = AppPrefs.getBoolean(
                    OPTION_COMPLETED_ALERTS_ENABLED, true
                )
            }
            return hasAlarmPermission
        } else {
            // The runtime notification permission exists only from API 33. Older versions get the
            // settings form of the dialog.
            if (Build.VERSION.SDK_INT >= 33) {
                if (requestIfNeeded) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            StringDecoder.decode(
                                "Em4Qch1pDS4eZRVtD3McaQhuH1B9UwtfOk8xSTVJN0EnSTtOUw==",
                                "testflag"
                            )
                        ),
                        REQUEST_NOTIFICATION_PERMISSION
                    )
                } else {
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after a permanent denial. In those cases the dialog opens in its
                    // settings form.
                    val denied = !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        StringDecoder.decode(
                            "Em4Qch1pDS4eZRVtD3McaQhuH1B9UwtfOk8xSTVJN0EnSTtOUw==",
                            "testflag"
                        )
                    )
                    showPermissionDialog(denied)
                }
            } else {
                showPermissionDialog(true)
            }
            return false
        }
    }

    /**
     * A new dialog is built only when none is currently showing.
     */
    private fun showRationaleDialog() {
        if (rationaleDialog != null && rationaleDialog!!.isShowing) return
        rationaleDialog = RationaleDialog(this)
        if (!rationaleDialog!!.isShowing) rationaleDialog!!.show()
    }

    /**
     * onConfirm sets PermissionDialog.isSettingsReturn, so the next onResume checks permission
     * again. onRequest asks the system directly, and only on API 33 and above.
     */
    private fun showPermissionDialog(showSettings: Boolean) {
        if (permissionDialog != null && permissionDialog!!.isShowing) return
        permissionDialog = PermissionDialog(this, showSettings)
        permissionDialog!!.setListener(object : PermissionDialog.PermissionListener {
            override fun onConfirm() {
                PermissionDialog.isSettingsReturn = true
            }

            override fun onRequest() {
                if (Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(
                        this@SettingActivity,
                        arrayOf(
                            StringDecoder.decode(
                                "Em4Qch1pDS4eZRVtD3McaQhuH1B9UwtfOk8xSTVJN0EnSTtOUw==",
                                "testflag"
                            )
                        ),
                        REQUEST_NOTIFICATION_PERMISSION
                    )
                }
            }
        })
        if (!permissionDialog!!.isShowing) permissionDialog!!.show()
    }

    /**
     * Permission state is refreshed before the thank-you dialog is considered, so the switch is
     * correct by the time any dialog appears.
     */
    override fun onResume() {
        super.onResume()
        refreshPermissionState()
        if (pendingDialog) showProgressDialog()
    }

    /**
     * A return from the settings form of the dialog takes precedence over a pending rationale
     * result. The rationale path runs only on Android 12 and above. When neither applies, the
     * switch is left as it is.
     */
    private fun refreshPermissionState() {
        var needsUpdate = false
        if (PermissionDialog.isSettingsReturn) {
            PermissionDialog.handleSettingsReturn()
            // If permission is still missing, ensurePermission may open a dialog again.
            permissionGranted = ensurePermission()
            needsUpdate = true
        } else if (SystemUtils.isAtLeastAndroid12() && RationaleDialog.isResultPending) {
            RationaleDialog.consumeResult()
            permissionGranted = ensurePermission()
            needsUpdate = true
        }
        if (needsUpdate) {
            binding.completedNotificationSwitch.isChecked = permissionGranted && AppPrefs.getBoolean(
                OPTION_COMPLETED_ALERTS_ENABLED, true
            )
        }
    }

    /**
     * If the dialog is already showing, this returns before clearing pendingDialog, so the flag
     * stays set. Otherwise the single dialog instance is built once, with a no-op listener and the
     * loading style, and shown again on later calls.
     */
    private fun showProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) return
        pendingDialog = false
        if (progressDialog == null) {
            progressDialog = ThankYouDialog(this,
                object : DismissListener {
                    override fun onDismiss() {
                    }

                    override fun onCancel() {
                    }

                    override fun onShow() {
                    }
                })
            progressDialog!!.setStyle(ThankYouDialog.STYLE_LOADING)
        }
        progressDialog!!.show()
    }

    /**
     * If Google Play services are not ready, this asks GoogleApiAvailability to make them
     * available. For errors the user can resolve, it also shows the error dialog with request code
     * 200. It then returns without starting sign-in.
     */
    private fun startGoogleSignIn() {
        val availability = GoogleApiAvailability.getInstance()
        val status = availability.isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS) {
            availability.makeGooglePlayServicesAvailable(this)
            if (availability.isUserResolvableError(status)) {
                val dialog = availability.getErrorDialog(this, status, 200)
                dialog?.show()
            }
            return
        }
        ReportHelper.report(StringDecoder.decode("FG8bZx5l", "testflag"))
        // The result comes back through onActivityResult under REQUEST_SIGN_IN.
        startActivityForResult(
            GoogleSignIn.getClient(this, AppUtils.googleSignInOptions()).signInIntent,
            REQUEST_SIGN_IN
        )
    }

    /**
     * This replaces the syncing layout with the complete layout. The delayed hide checks that the
     * activity is still alive, because the posted runnable can fire after the screen has finished.
     */
    private fun showSyncHint() {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.syncingLayout.visibility = View.GONE
        binding.syncCompleteLayout.visibility = View.VISIBLE
        binding.syncCompleteLayout.postDelayed(
            {
                if (!AppUtils.isActivityAlive(this@SettingActivity)) return@postDelayed
                TransitionManager.beginDelayedTransition(binding.root)
                binding.syncCompleteLayout.visibility = View.GONE
            },
            2300
        )
    }

    /**
     * Like showSyncHint, except it leaves the error layout tappable for 2300 ms before hiding it.
     */
    private fun showSyncError() {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.syncingLayout.visibility = View.GONE
        binding.syncErrorLayout.visibility = View.VISIBLE
        // The listener is reattached each time and forces the retry past the visibility guard in
        // startBackupSync.
        binding.syncErrorLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                startBackupSync(true)
            }
        })
        binding.syncErrorLayout.postDelayed(
            {
                if (!AppUtils.isActivityAlive(this@SettingActivity)) return@postDelayed
                TransitionManager.beginDelayedTransition(binding.root)
                binding.syncErrorLayout.visibility = View.GONE
            },
            2300
        )
    }

    /**
     * Any leftover complete or error layout is hidden first, so only the syncing layout and its
     * rotating icon remain visible.
     */
    private fun showLoading() {
        TransitionManager.beginDelayedTransition(binding.root)
        if (binding.syncCompleteLayout.visibility == View.VISIBLE
            || binding.syncErrorLayout.visibility == View.VISIBLE
        ) {
            binding.syncCompleteLayout.visibility = View.GONE
            binding.syncErrorLayout.visibility = View.GONE
        }
        binding.syncingLayout.visibility = View.VISIBLE
        binding.loadingIcon.setAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.loading_rotate_repeat
            )
        )
    }

    /**
     * Only REQUEST_SIGN_IN is handled; other request codes are ignored. Any result other than
     * RESULT_OK shows the failure toast and leaves account unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                showMessage(getString(R.string.login_success))
                account = GoogleSignIn.getLastSignedInAccount(this)
                // The reset runs before initViews, so the labels are rebuilt from the totals after
                // the reset.
                DailyTotals.reset()
                initViews()
                // The receiver is registered only after a sign-in on this screen. Its actions must
                // match the three handled in onLocalMessage.
                registerReceiver()
                // The points sync after the Firebase sign-in sends those actions.
                AppUtils.signInFirebase(account)
                AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfBW8JaQlfFXUMYwJzcw==", "testflag"))
            } else {
                showMessage(getString(R.string.garvilio_login_failed_toast))
            }
        }
    }

    /**
     * The filter holds the same three actions that onLocalMessage compares against. Registration
     * happens in the sign-in result path.
     */
    private fun registerReceiver() {
        val filter =
            IntentFilter()
        filter.addAction(StringDecoder.decode("FnYRbgZfG2UddAhyA18cdAZydA==", "testflag"))
        filter.addAction(StringDecoder.decode("FnYRbgZfG2UddAhyA18KchVvcg==", "testflag"))
        filter.addAction(StringDecoder.decode("FnYRbgZfG2UddAhyA18MbwpwXWVGZQ==", "testflag"))
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)
    }

    private fun showMessage(message: String) {
        ToastHelper.getInstance().showTopToast(this, message)
    }

    /**
     * Only the notification request code is handled, and only on API 33 and above. If
     * notifications are now enabled, the rationale flag is set so that refreshPermissionState runs
     * its second branch right away and goes on to check exact alarms.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (SystemUtils.areNotificationsEnabled(this)) {
                    RationaleDialog.isResultPending = true
                    refreshPermissionState()
                } else {
                    val denied = !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        StringDecoder.decode(
                            "Em4Qch1pDS4eZRVtD3McaQhuH1B9UwtfOk8xSTVJN0EnSTtOUw==",
                            "testflag"
                        )
                    )
                    showPermissionDialog(denied)
                }
            }
        }
    }

    /**
     * The action is compared with the three strings in the receiver filter. Any other action is
     * ignored.
     */
    override fun onLocalMessage(context: Context?, action: String, intent: Intent?) {
        when (action) {
            StringDecoder.decode(
                "FnYRbgZfG2UddAhyA18cdAZydA==",
                "testflag"
            ) -> showLoading()

            StringDecoder.decode(
                "FnYRbgZfG2UddAhyA18KchVvcg==",
                "testflag"
            ) -> showSyncError()

            StringDecoder.decode(
                "FnYRbgZfG2UddAhyA18MbwpwXWVGZQ==",
                "testflag"
            ) -> showSyncHint()
        }
    }

    /**
     * The receiver is unregistered even when registerReceiver never ran. LocalBroadcastManager
     * simply returns for a receiver it does not hold.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(broadcastReceiver)
        AppUtils.canResolveIntent(StringDecoder.decode("EmMAaR1uNnILZhVlFWgwbgh0WGZLXy1lGWkLZBZy", "testflag"))
        super.onDestroy()
        if (shared) {
            AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfCGYaZRVfFWgOcmU=", "testflag"))
        }
        // Open dialogs are cancelled after super.onDestroy, so none outlives the window that owns
        // it.
        if (loginDialog != null) loginDialog!!.cancel()
        if (permissionDialog != null) permissionDialog!!.cancel()
        if (progressDialog != null) progressDialog!!.cancel()
    }

    /**
     * These values are decoded once, when the companion is initialised. The keys are shared by
     * every read and write of the same preference.
     */
    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("IGUAdBtuDkENdA52D3R5", "testflag")

        private val DISTANCE_UNIT = StringDecoder.decode("F2kHdBNuCmUxdQlpdA==", "testflag")
        private val DEFAULT_UNIT = StringDecoder.decode("GG0=", "testflag")
        private val MILE_UNIT = StringDecoder.decode("HmkYZQ==", "testflag")
        private val OPTION_COMPLETED_ALERTS_ENABLED =
            StringDecoder.decode(
                "HHARbi13AGwCXwRvC3ADZRNlbm5ddDZmHWMEdBpvbg==",
                "testflag"
            )

        /**
         * Used both for the system request and to filter onRequestPermissionsResult.
         */
        private const val REQUEST_NOTIFICATION_PERMISSION = 11

        /**
         * The mask keeps only alternating bits, so the code stays within 16 bits and never exceeds
         * 0xAAAA, which is 43690. For example, an identity hash of 0x1234 gives 0x0220. The value
         * stays fixed for as long as the class is loaded.
         */
        private val REQUEST_SIGN_IN: Int = System.identityHashCode(Companion) and 0xAAAA
    }
}
