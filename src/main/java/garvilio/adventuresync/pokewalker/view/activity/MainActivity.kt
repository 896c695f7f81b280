/*
 * Runs the home screen, which shows the Google account, the chosen target with the minutes it
 * needs, a timed sync with its progress, the user's points, and a first-use guide. A sync is a
 * Session built from SyncSettings. It is kept in the `session` field and mirrored as JSON in
 * AppPrefs, so a later launch restores it, and it is also sent to SyncDataService. The `ticker`
 * handler runs `tick` once a second while `isSyncing` is true, and each run redraws the progress
 * through `showSyncState`. Dialogs report back through the lambdas that `onCreate` assigns, so
 * those lambdas are set before any dialog can open. The ad and dialog checks near the end of the
 * class let other code decide whether a prompt may appear on top of this screen.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.AdListener
import app.ads2.RewardedAdManager
import app.anim.SimpleAnimatorListener
import app.consent.ConsentDialogs
import app.model.Session
import app.points.PointsManager
import app.points.RateHelper
import app.points.SyncDatabase
import app.points.SyncSettings
import app.strings.StringDecoder
import app.ui.binding.ActivityMainBinding
import app.ui.fragment.AdRemindDialog
import app.ui.fragment.DailyRewardDialog
import app.ui.fragment.StatsTabsDialog
import app.ui.fragment.StopSyncDialog
import app.ui.fragment.UseGuideDialog
import app.ui.fragment.WalkStatsDialog
import app.util.AccountPrefs
import app.util.AppPrefs
import app.util.AppUtils
import app.util.IntFlag
import app.util.FeatureFlags
import app.util.ServerClock
import app.util.SystemUiUtils
import app.util.TimeFormatter
import app.util.TipAnimations
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.core.SyncDataService
import layout.GuideStep
import layout.Gravity
import layout.Insets
import shape.Offset
import ui.base.BaseActivity
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil

private object EmptyAction : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * Fills `tv_steps` in the first guide layout with `evaluation_step`, formatted from two
     * decoded arguments. The four updaters differ only in their first argument, and their second
     * argument is the same in all four.
     */
    private class FirstStepTextUpdater(
        private val activity: MainActivity,
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            view.findViewById<TextView>(R.id.tv_steps).text = activity.getString(
                R.string.evaluation_step,
                StringDecoder.decode("MQ==", "testflag"),
                StringDecoder.decode("NA==", "testflag")
            )
        }
    }

    /**
     * Fills `tv_steps` in the second guide layout with the same string, using this step's own
     * first argument.
     */
    private class SecondStepTextUpdater(
        private val activity: MainActivity,
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            view.findViewById<TextView>(R.id.tv_steps).text = activity.getString(
                R.string.evaluation_step,
                StringDecoder.decode("Mg==", "testflag"),
                StringDecoder.decode("NA==", "testflag")
            )
        }
    }

    /**
     * Fills `tv_steps` in the third guide layout with this step's first argument.
     */
    private class ThirdStepTextUpdater(
        private val activity: MainActivity,
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            view.findViewById<TextView>(R.id.tv_steps).text = activity.getString(
                R.string.evaluation_step,
                StringDecoder.decode("Mw==", "testflag"),
                StringDecoder.decode("NA==", "testflag")
            )
        }
    }

    /**
     * Fills `tv_steps` in the last guide layout, and its first argument is the same as the shared
     * second argument.
     */
    private class LastStepTextUpdater(
        private val activity: MainActivity,
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            view.findViewById<TextView>(R.id.tv_steps).text = activity.getString(
                R.string.evaluation_step,
                StringDecoder.decode("NA==", "testflag"),
                StringDecoder.decode("NA==", "testflag")
            )
        }
    }

    /**
     * Builds the guide step that points at `cl_target`. Its tip animates in from below, and it
     * uses centre-end gravity and a top margin of `density.toInt()`, so a density of 2.75 gives a
     * 2 px margin because the conversion truncates.
     */
    private class FirstStepGuideBuilder(
        private val density: Float,
        private val activity: MainActivity,
    ) : () -> GuideStep {
        override fun invoke(): GuideStep = GuideStep.Builder()
            .target(R.id.cl_target)
            .layout(R.layout.layout_guide_step_first, FirstStepTextUpdater(activity))
            .offset(Offset(density, density))
            .animation(TipAnimations.loadTipBelow(activity))
            .gravity(Gravity.Center.combine(Gravity.End))
            .margin(Insets(top = density.toInt()))
            .build()
    }

    /**
     * Builds the guide step for `layout_required_time`. It pairs the above-tip animation with
     * bottom gravity and a bottom margin instead of a top one.
     */
    private class SecondStepGuideBuilder(
        private val density: Float,
        private val activity: MainActivity,
    ) : () -> GuideStep {
        override fun invoke(): GuideStep = GuideStep.Builder()
            .target(R.id.layout_required_time)
            .layout(R.layout.layout_guide_step_second, SecondStepTextUpdater(activity))
            .offset(Offset(density, density))
            .animation(TipAnimations.loadTipAbove(activity))
            .gravity(Gravity.Center.combine(Gravity.Bottom))
            .margin(Insets(bottom = density.toInt()))
            .build()
    }

    /**
     * Builds the guide step for `ll_bottom_button`. Apart from its target and layout, it is placed
     * the same way as the second step.
     */
    private class ThirdStepGuideBuilder(
        private val density: Float,
        private val activity: MainActivity,
    ) : () -> GuideStep {
        override fun invoke(): GuideStep {
            return GuideStep.Builder()
                .target(R.id.ll_bottom_button)
                .layout(R.layout.layout_guide_step_three, ThirdStepTextUpdater(activity))
                .offset(Offset(density, density))
                .animation(TipAnimations.loadTipAbove(activity))
                .gravity(Gravity.Center.combine(Gravity.Bottom))
                .margin(Insets(bottom = density.toInt()))
                .build()
        }
    }

    /**
     * Builds the guide step for `cl_progress`. Apart from its target and layout, it is placed the
     * same way as the first step.
     */
    private class LastStepGuideBuilder(
        private val density: Float,
        private val activity: MainActivity,
    ) : () -> GuideStep {
        override fun invoke(): GuideStep {
            return GuideStep.Builder()
                .target(R.id.cl_progress)
                .layout(R.layout.layout_guide_step_last, LastStepTextUpdater(activity))
                .offset(Offset(density, density))
                .animation(TipAnimations.loadTipBelow(activity))
                .gravity(Gravity.Center.combine(Gravity.End))
                .margin(Insets(top = density.toInt()))
                .build()
        }
    }

    /**
     * Builds the single sync guide step on `iv_help`. Its layout has no text updater, it also sets
     * `offsetX` and `offsetY` to half the density, and its top margin uses integer division, so a
     * density of 3.0 gives 1 px.
     */
    private class SyncGuideBuilder(
        private val density: Float,
        private val activity: MainActivity
    ) : () -> GuideStep {
        override fun invoke(): GuideStep {
            return GuideStep.Builder().target(R.id.iv_help)
                .layout(R.layout.layout_guide_sync_first)
                .offset(Offset(density, density))
                .offsetX(density / 2)
                .offsetY(density / 2)
                .animation(TipAnimations.loadTipBelow(activity))
                .gravity(Gravity.Center.combine(Gravity.End))
                .margin(Insets(top = density.toInt() / 2))
                .build()
        }
    }
    
    /**
     * Runs when the one-shot play that `startSync` starts has finished, and switches the loading
     * animation into an endless loop.
     */
    private class SyncAnimationListener(
        private val view: LottieAnimationView,
        private val activity: MainActivity
    ) : SimpleAnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // Removing this listener first makes it act only once for each `startSync`, even
            // though the animation is then cancelled and replayed.
            view.removeAnimatorListener(this)
            activity.binding.loadingAnimation.run {
                cancelAnimation()
                pauseAnimation()
                // This run never ends on its own.
                repeatCount = ValueAnimator.INFINITE
                // The loop skips the first 20% of the animation, which has already played once,
                // and repeats from 0.2 to 1.0.
                setMinAndMaxProgress(0.2f, 1f)
                playAnimation()
            }
        }
    }

/**
 * The rewarded ad of the watch-an-ad card.
 */
private object WatchAdRewards : RewardedAdManager() {
    /**
     * The ad unit comes from resources, so each build can set its own.
     */
    override fun getAdUnitId(context: Context): String = context.getString(R.string.home_ad_unit_rewarded)

    override fun getAdUnitCode(): String = "REWARDED_POINTS"
}

/**
 * The home and sync screen: the Google account, the target and its required time, and a sync of
 * that target to the fitness service, with its progress, end and detail.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    /** Public so the helpers above (the guide text updaters and SyncAnimationListener) reach the views. */
    public override lateinit var binding: ActivityMainBinding

    /** AdRemindDialog's result: true when the user agreed to watch the ad. */
    var callbackAction: ((Boolean) -> Unit)? = null

    /** StopSyncDialog's confirmation: stops the running sync. */
    var stopSyncAction: (() -> Unit)? = null

    /**
     * Set in `onCreate` and given to DailyRewardDialog. A true result claims the reward, and
     * `getDailyRewardAction` exposes it.
     */
    private var dailyRewardAction: ((Boolean) -> Unit)? = null
    /**
     * The view of the guide step now on screen, or null when no step is showing. `showDailyReward`
     * and `isPromptBlocked` both read it.
     */
    private var guideOverlay: View? = null
    /**
     * Set when back opens the consent dialog. Only `onExitDialogDismissed` clears it, so back
     * presses are ignored until then.
     */
    private var exitDialogShowing = false
    /**
     * The running or last finished Session. It is null when idle, and `saveSession` keeps prefs in
     * step with it.
     */
    private var session: Session? = null
    /**
     * Posts to the main looper, so `tick` can touch views directly.
     */
    private val ticker = Handler(Looper.getMainLooper())
    /**
     * Redraws the sync state and posts itself again one second later, but only while a sync is
     * running. For example, if the end time falls at 10:00:00.5, the run at 10:00:01 draws the
     * done state and does not post again.
     */
    private val tick = object : Runnable {
        override fun run() {
            showSyncState()
            if (isSyncing()) ticker.postDelayed(this, 1000L)
        }
    }

    override fun createBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun getAdContainer(): ViewGroup = binding.adContainer

    /**
     * The lambdas are assigned first, so dialogs opened later have them. The session is restored
     * before the views are bound and drawn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUiUtils.padViewToStatusBar(binding.statusPlaceholder)
        callbackAction = { agreed ->
            // the dialog may have stored a new remind setting: the home box mirrors it
            binding.remindCheckBox.isChecked = AppPrefs.getBoolean(AdRemindDialog.KEY_SYNC, true)
            if (agreed) watchAd()
        }
        stopSyncAction = { stopSync() }
        dailyRewardAction = { claimed -> if (claimed) claimDailyReward() }
        // Loads an ad early so that `watchAd` can often show one at once.
        WatchAdRewards.loadAd(this)
        session = loadSession()
        // Passing false means only fragments added directly to `supportFragmentManager` are
        // reported, and the target dialog is one of them.
        supportFragmentManager.registerFragmentLifecycleCallbacks(targetDialogWatcher, false)
        bindViews()
        showAccount()
        showTarget()
        showPoints()
        // The guide and the daily reward appear only on a fresh start, not when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            showGuides()
            // The daily reward is skipped when a guide step is on screen. `guideOverlay` is null
            // here only when no guide steps were built.
            if (guideOverlay == null) showDailyReward()
        }
    }

    /**
     * Other screens can change the sign-in, the target or the pace, so the views are redrawn on
     * every return.
     */
    override fun onResume() {
        super.onResume()
        showAccount()
        showTarget()
        showPoints()
        // Removing pending runs first keeps a single chain of ticks, rather than a second one each
        // time the screen resumes.
        ticker.removeCallbacks(tick)
        tick.run()
    }

    /**
     * Stops the ticker while the screen is hidden, and `onResume` starts it again.
     */
    override fun onPause() {
        ticker.removeCallbacks(tick)
        super.onPause()
    }

    private fun bindViews() {
        binding.signInText.setOnClickListener { signIn() }
        binding.connectGoogleText.setOnClickListener { signIn() }
        binding.signOutText.setOnClickListener { signOut() }
        binding.targetLayout.setOnClickListener { chooseTarget() }
        binding.startLayout.setOnClickListener { onStartClick() }
        binding.retryText.setOnClickListener { onStartClick() }
        binding.viewDetailText.setOnClickListener { showDetail() }
        binding.feedbackButton.setOnClickListener { openFeedback() }
        binding.helpButton.setOnClickListener { HelpGuideActivity.start(this) }
        binding.setupButton.setOnClickListener { startActivity(Intent(this, SettingActivity::class.java)) }
        binding.moreSettings.root.setOnClickListener { MoreSettingsActivity.launch(this) }
        binding.addPointsText.setOnClickListener { askToWatchAd() }
        binding.watchAdLayout.setOnClickListener { askToWatchAd() }
        // The box mirrors the `AdRemindDialog.KEY_SYNC` pref, which defaults to true, and
        // `askToWatchAd` reads the same pref.
        binding.remindCheckBox.isChecked = AppPrefs.getBoolean(AdRemindDialog.KEY_SYNC, true)
        binding.remindCheckBox.setOnCheckedChangeListener { _, checked ->
            AppPrefs.putBoolean(AdRemindDialog.KEY_SYNC, checked)
        }
    }

    // Google account

    private fun signInClient() = GoogleSignIn.getClient(this, AppUtils.googleSignInOptions())

    /**
     * The result comes back in `onActivityResult` under `REQUEST_SIGN_IN`.
     */
    private fun signIn() {
        startActivityForResult(signInClient().signInIntent, REQUEST_SIGN_IN)
    }

    /**
     * Firebase signs out straight away, but the Google client signs out asynchronously. The
     * account views are redrawn when it completes, through a listener tied to this activity.
     */
    private fun signOut() {
        FirebaseAuth.getInstance().signOut()
        signInClient().signOut().addOnCompleteListener(this) { showAccount() }
    }

    /**
     * Everything here comes from the last signed-in Google account. When signed in, the email and
     * sign-out are shown and both connect and sign-in controls are hidden, and when signed out the
     * reverse applies.
     */
    private fun showAccount() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        val signedIn = account != null
        binding.signStatusText.setText(if (signedIn) R.string.home_signed_in else R.string.home_not_signed_in)
        binding.emailText.text = account?.email ?: ""
        binding.emailText.visibility = if (signedIn) View.VISIBLE else View.GONE
        binding.connectGoogleText.visibility = if (signedIn) View.GONE else View.VISIBLE
        binding.signInContainer.visibility = if (signedIn) View.GONE else View.VISIBLE
        binding.signOutText.visibility = if (signedIn) View.VISIBLE else View.GONE
        val photo = account?.photoUrl
        if (photo != null) {
            // Glide loads the account photo cropped to a circle, and the default avatar is used
            // when the account has no photo.
            Glide.with(this).load(photo).circleCrop().into(binding.avatarImage)
        } else {
            binding.avatarImage.setImageResource(R.drawable.home_avatar)
        }
    }

    // target and required time

    private fun isDistanceTarget() = SyncSettings.getSettings().kind == KIND_DISTANCE

    /** Minutes the current target takes at the speed of More settings (steps per minute). */
    private fun requiredMinutes(): Int {
        // Distance targets use `amount` and step targets use `steps`. With 100 steps per minute, a
        // distance of 1000 gives 1000 / 68 ≈ 14.7, which rounds up to 15, and a target of 10000
        // steps gives 100.
        val target = SyncSettings.getSettings()
        // Flooring the pace at 1 keeps a zero pace from causing a division by zero.
        val stepsPerMinute = SyncSettings.getGoalSteps().coerceAtLeast(1)
        // A step covers 0.68 m at the app's pace (Route: steps * 68 * 60 / 100000 km per hour).
        val minutes = if (isDistanceTarget()) target.amount / (stepsPerMinute * 0.68f)
        else target.steps / stepsPerMinute.toFloat()
        // Rounds up, and never returns less than one minute, even for a zero target.
        return ceil(minutes).toInt().coerceAtLeast(1)
    }

    private fun showTarget() {
        val distance = isDistanceTarget()
        binding.targetValueText.text = SyncSettings.getSettings().format(this)
        binding.distanceOrStepText.setText(if (distance) R.string.distance else R.string.steps)
        // The formatter is given seconds, so 15 minutes is passed as 900.
        binding.requiredTime.tvRequiredTimeValue.text = TimeFormatter.formatDuration(requiredMinutes() * 60)
    }

    private fun chooseTarget() {
        // The target can't be changed during a sync, because the running Session's length was
        // fixed when it was built.
        if (!isSyncing()) StatsTabsDialog.show(supportFragmentManager)
    }

    /** The target dialog saves the new target through its pages; it shows here once the dialog closes. */
    private val targetDialogWatcher = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Runs when the view of any fragment is destroyed, but only a closing StatsTabsDialog
        // triggers a redraw.
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is StatsTabsDialog) showTarget()
        }
    }

    // sync

    private fun isSyncing(): Boolean {
        // An active session whose end time has passed no longer counts as syncing, and
        // `showSyncState` treats it as done.
        val running = session ?: return false
        return running.isActive && System.currentTimeMillis() < running.endTime
    }

    /**
     * The same button starts a sync when idle and asks to stop it while one runs.
     */
    private fun onStartClick() {
        if (isSyncing()) {
            confirmStop()
            return
        }
        // Without the fitness permission the request runs first; its result starts the sync.
        if (AppUtils.signInAndCheckFit(this, REQUEST_FIT, TAG)) startSync()
    }

    /** The Session of the current target and settings, starting now. */
    private fun buildSession(now: Long): Session {
        // The argument order must match Session's constructor.
        val target = SyncSettings.getSettings()
        val profile = SyncSettings.getProfile()
        val stepsPerMinute = SyncSettings.getGoalSteps()
        val minutes = requiredMinutes()
        val distance = isDistanceTarget()
        // For a distance target the step count is minutes × pace, so 15 minutes at 100 gives 1500
        // steps. The end time is computed in Long, which keeps `minutes * 60_000` from overflowing
        // Int.
        return Session(
            if (distance) target.amount else target.steps,
            if (distance) KIND_DISTANCE else KIND_STEPS,
            if (distance) minutes * stepsPerMinute else target.steps,
            stepsPerMinute,
            now, now + minutes * 60_000L,
            profile.title, profile.subtitle, profile.caption,
            target.unit,
            minutes,
            0,
            true
        )
    }

    /**
     * The session is stored before the service starts, so a later launch finds it through
     * `loadSession`.
     */
    private fun startSync() {
        val started = buildSession(System.currentTimeMillis())
        session = started
        saveSession(started)
        startService(
            Intent(this, SyncDataService::class.java)
                .setAction(SyncDataService.ACTION_SYNC_DATA)
                .putExtra(EXTRA_SESSION, started)
        )
        // Plays the animation once with no repeat, and SyncAnimationListener then turns it into a
        // loop.
        binding.loadingAnimation.addAnimatorListener(SyncAnimationListener(binding.loadingAnimation, this))
        binding.loadingAnimation.repeatCount = 0
        binding.loadingAnimation.playAnimation()
        // Restarting the ticker begins the once-a-second redraw for the new session.
        ticker.removeCallbacks(tick)
        tick.run()
    }

    private fun confirmStop() {
        // When the `StopSyncDialog.KEY_SYNC` pref is false, the sync stops without a confirmation
        // dialog.
        if (!AppPrefs.getBoolean(StopSyncDialog.KEY_SYNC, true)) {
            stopSync()
            return
        }
        StopSyncDialog.show(supportFragmentManager).setOnConfirmListener(stopSyncAction)
    }

    private fun stopSync() {
        // Tells the service to stop through an in-process local broadcast.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncDataService.ACTION_STOP))
        session = null
        saveSession(null)
        // Removing every listener, including SyncAnimationListener, keeps the cancel below from
        // restarting the loop.
        binding.loadingAnimation.removeAllAnimatorListeners()
        binding.loadingAnimation.cancelAnimation()
        // The ticker stops on its next run, because `isSyncing` is now false.
        showSyncState()
    }

    /** Idle, running (progress, total, status and end time), done, or retry after a refused permission. */
    private fun showSyncState(failed: Boolean = false) {
        // Done means a session exists and is still active, but its end time has passed.
        val current = session
        val running = isSyncing()
        val done = !running && current != null && current.isActive
        binding.startText.setText(if (running) R.string.home_stop else R.string.home_start)
        binding.progressBar.visibility = if (running) View.VISIBLE else View.GONE
        binding.totalProgressText.visibility = if (running) View.VISIBLE else View.GONE
        binding.endTimeText.visibility = if (current != null) View.VISIBLE else View.GONE
        binding.endAtText.visibility = binding.endTimeText.visibility
        binding.endTimeDescText.visibility = if (running) View.VISIBLE else View.GONE
        binding.loadingAnimation.visibility = if (running) View.VISIBLE else View.GONE
        binding.loadingImage.visibility = if (running || done) View.GONE else View.VISIBLE
        binding.completeImage.visibility = if (done) View.VISIBLE else View.GONE
        binding.doneText.visibility = binding.completeImage.visibility
        binding.goToCheckLayout.visibility = binding.completeImage.visibility
        binding.syncErrorLayout.visibility = if (failed) View.VISIBLE else View.GONE
        // Detail is offered when there is a current session or a stored past one.
        binding.detailLayout.visibility = if (current != null || SyncDatabase.getLatestSession() != null) View.VISIBLE else View.GONE
        if (current == null) {
            binding.progressStatusText.text = ""
            return
        }
        // A zero-length session is treated as 1 ms, which avoids dividing by zero. Clamping the
        // elapsed time to 0..total keeps the percentage within 0..100.
        val total = (current.endTime - current.startTime).coerceAtLeast(1L)
        val elapsed = (System.currentTimeMillis() - current.startTime).coerceIn(0L, total)
        // For example, a 900000 ms session with 450000 ms elapsed shows 50%.
        val percent = (elapsed * 100 / total).toInt()
        binding.progressBar.max = 100
        binding.progressBar.progress = percent
        binding.totalProgressText.text = getString(R.string.home_total_progress, percent)
        // Minutes are truncated, so 7.5 elapsed minutes show as 7.
        binding.progressStatusText.text = getString(
            if (running) R.string.home_status_syncing else R.string.home_status_done,
            (elapsed / 60_000L).toInt(), (total / 60_000L).toInt()
        )
        binding.endTimeText.text = DateFormat.getTimeFormat(this).format(Date(current.endTime))
        // Once a session has passed its end, this stops the endless loop that
        // SyncAnimationListener started.
        if (!running) binding.loadingAnimation.cancelAnimation()
    }

    private fun showDetail() {
        // Falls back to the latest stored session when none is current, and that fallback may also
        // be null.
        WalkStatsDialog.show(supportFragmentManager, session ?: SyncDatabase.getLatestSession())
    }

    private fun saveSession(value: Session?) {
        // Null is stored as an empty string, and `loadSession` reads an empty or missing value as
        // no session.
        AppPrefs.putString(KEY_SESSION, value?.toJson() ?: "")
    }

    private fun loadSession(): Session? {
        val json = AppPrefs.getStringOr(KEY_SESSION, "")
        return if (json.isNullOrEmpty()) null else Session.fromJson(json)
    }

    // points, ads and the daily reward

    private fun showPoints() {
        binding.myPointOnStartText.text = getString(R.string.home_my_points, PointsManager.getPendingPoints())
    }

    /**
     * The same pref drives the home check box. When the pref is off, the ad shows straight away;
     * otherwise the dialog's answer goes through `callbackAction`.
     */
    private fun askToWatchAd() {
        if (!AppPrefs.getBoolean(AdRemindDialog.KEY_SYNC, true)) {
            watchAd()
            return
        }
        AdRemindDialog.show(supportFragmentManager, AD_REWARD_POINTS).setOnResultListener(callbackAction)
    }

    /** Shows the rewarded ad, at once when one is loaded, else when the load it starts completes; its reward adds the points. */
    private fun watchAd() {
        WatchAdRewards.setRewardListener {
            PointsManager.updatePoints(AD_REWARD_POINTS, { showPoints() }, { showPoints() })
        }
        if (WatchAdRewards.isReady) {
            WatchAdRewards.showAd(this)
            return
        }
        WatchAdRewards.setListener(object : AdListener() {
            override fun onAdLoaded(ctx: Context?) {
                // Clearing the listener on either outcome means one load opens at most one ad. The
                // `isDestroyed` check skips the show if the screen has gone.
                WatchAdRewards.setListener(null)
                if (!isDestroyed) WatchAdRewards.showAd(this@MainActivity)
            }

            override fun onAdFailedToLoad(msg: String?) = WatchAdRewards.setListener(null)
        })
        WatchAdRewards.loadAd(this)
    }

    /**
     * Returns null until `onCreate` has assigned the callback.
     */
    fun getDailyRewardAction(): ((Boolean) -> Unit)? = dailyRewardAction

    /** Once a calendar day, for a signed-in account (its time is kept in the account's prefs). */
    private fun showDailyReward() {
        // Compares the year and the day of the year in the device time zone, using ServerClock for
        // now. A stored time of 0 falls in 1970, so the first check always shows the dialog, and
        // 23:50 on 31 December against 00:10 on 1 January also counts as a new day.
        if (GoogleSignIn.getLastSignedInAccount(this) == null) return
        val last = Calendar.getInstance().apply { timeInMillis = AccountPrefs.getLongOr(KEY_DAILY_REWARD_TIME, 0) }
        val now = Calendar.getInstance().apply { timeInMillis = ServerClock.getNowMillis() }
        if (last.get(Calendar.YEAR) == now.get(Calendar.YEAR) && last.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) return
        DailyRewardDialog.show(supportFragmentManager).setResultCallback(dailyRewardAction)
    }

    private fun claimDailyReward() {
        // The reward amount comes from a feature flag rather than a constant.
        val amount = FeatureFlags.getIntFlag(this, IntFlag.DAILY_REWARD_AMOUNT)
        PointsManager.updatePoints(amount, { showPoints() }, { showPoints() })
    }

    // the first-use guide

    private fun showGuides() {
        // Each builder is held as a function, so its GuideStep is built only when its turn comes.
        // The first-launch extra adds four steps, and the sync step follows when the other extra
        // is set. With neither extra, `showGuide` finishes at once.
        val density = resources.displayMetrics.density
        val steps = mutableListOf<() -> GuideStep>()
        if (intent.getBooleanExtra(EXTRA_FIRST_LAUNCH, false)) {
            steps += FirstStepGuideBuilder(density, this)
            steps += SecondStepGuideBuilder(density, this)
            steps += ThirdStepGuideBuilder(density, this)
            steps += LastStepGuideBuilder(density, this)
        }
        if (intent.getBooleanExtra(EXTRA_FROM_SELECT, false)) steps += SyncGuideBuilder(density, this)
        showGuide(steps, 0)
    }

    /**
     * Each step's dismiss callback shows the next one. The index advances until it passes the end,
     * and then `guideOverlay` is cleared.
     */
    private fun showGuide(steps: List<() -> GuideStep>, index: Int) {
        if (index >= steps.size) {
            guideOverlay = null
            // After the first-use guide, the how-to-use dialog; its start-now starts a sync.
            if (intent.getBooleanExtra(EXTRA_FIRST_LAUNCH, false)) UseGuideDialog.create(this) { onStartClick() }
            return
        }
        // The guide is drawn over the activity's content root.
        val root = findViewById<ViewGroup>(android.R.id.content)
        guideOverlay = steps[index]().show(root) { showGuide(steps, index + 1) }
    }

    private fun openFeedback() = MyFeedbackActivity.start(this, TAG)

    // back and the exit dialog

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back never closes the screen here. It opens the consent dialog, and only one can be open
        // at a time.
        if (exitDialogShowing) return
        exitDialogShowing = true
        ConsentDialogs.getConsentDialog(this)
    }

    fun onExitDialogDismissed() {
        exitDialogShowing = false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SIGN_IN -> {
                if (resultCode == RESULT_OK) AppUtils.signInFirebase(GoogleSignIn.getLastSignedInAccount(this)) { showPoints() }
                showAccount()
            }
            REQUEST_FIT -> if (resultCode == RESULT_OK) startSync() else showSyncState(failed = true)
        }
    }

    // checks of ads/AdActivityTracker before it shows an ad here

    /** The first-use guide or the exit dialog is on screen. */
    fun isPromptBlocked(): Boolean = guideOverlay != null || exitDialogShowing

    /** One of this screen's dialogs is showing. */
    fun hasPendingDialog(): Boolean = supportFragmentManager.fragments.any { it is DialogFragment }

    /** A sync is running, so a sign-in prompt would be skipped; afterAd also counts a done sync. */
    fun shouldSkipPrompt(afterAd: Boolean): Boolean = isSyncing() || (afterAd && session != null)

    /** The sign-in UI can't open now: a dialog or the guide is on screen. */
    fun isLoginUiBlocked(): Boolean = hasPendingDialog() || isPromptBlocked()

    /** No Google account is signed in. */
    fun needsPermissionOrLogin(): Boolean = GoogleSignIn.getLastSignedInAccount(this) == null

    /** The rating (feedback) prompt is due. */
    fun canShowFeedbackPrompt(): Boolean = RateHelper.shouldPromptRating(this)

    /**
     * The request codes must be different from each other for `onActivityResult` to tell the
     * results apart.
     */
    companion object {
        private const val TAG = "MainActivity"

        /** Extras LanguageSelectActivity puts: the four-step guide, then the sync guide. */
        val EXTRA_FIRST_LAUNCH = StringDecoder.decode("GnMrZgBvBF8CYQlnE2EIZQ==", "testflag")
        val EXTRA_FROM_SELECT = StringDecoder.decode("GnMrZgBvBF8AZRBfE3MKcg==", "testflag")

        /** The Session extra SyncDataService reads. */
        val EXTRA_SESSION = StringDecoder.decode("B2EHay1kDHQPaWw=", "testflag")
        // Compared with `SyncSettings.getSettings().kind`, and stored as the Session kind.
        private val KIND_DISTANCE = StringDecoder.decode("F2kHdBNuCmU=", "testflag")
        private val KIND_STEPS = StringDecoder.decode("AHQRcHM=", "testflag")
        /** The time DailyRewardDialog stores when it shows. */
        private val KEY_DAILY_REWARD_TIME = StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag")
        // The prefs key under which `saveSession` and `loadSession` keep the running session as
        // JSON.
        private const val KEY_SESSION = "main_running_session"
        // Points added by each rewarded ad, and also passed to AdRemindDialog.
        private const val AD_REWARD_POINTS = 10
        private const val REQUEST_SIGN_IN = 1001
        private const val REQUEST_FIT = 1002
    }
}
