/*
 * Runs the app's launch screen. It plays one of two intro animations, sets up consent, ad and
 * analytics state, and then hands over to either the language selection screen or the main screen.
 * onCreate picks the path from shouldShowOnboarding and a debug switch: a short two-step
 * animation, or a layered sequence of masked bitmaps and a logo that ends in an endless spin. Code
 * registered through SplashHostApi drives the hand-over: prepare leads through the consent form to
 * AppOpenAdVariant.tryShowAd, after which onResume or goToNextPage calls navigateNext, which runs
 * at most once per instance. Lifecycle callbacks pause and resume the animators, record the first
 * session's length and log the splash duration when no hand-over happened.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import ad.AdGate
import app.bridge.SplashHostApi
import app.ads3.AdManager
import analytics.Analytics
import analytics.AnalyticsEvent
import ui.base.BaseActivity
import app.ui.binding.SplashBinding
import channel.ChannelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import app.consent.GdprConsent
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.view.debug.DebugActivity
import java.text.SimpleDateFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads.open.AppOpenAdVariant
import app.points.PointsManager
import app.points.RateHelper
import app.strings.StringDecoder
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DebugLogger
import app.util.FeatureFlags
import app.util.PromptHelper
import app.util.ScreenMetrics
import app.util.StyledText
import app.util.SystemUtils
import app.util.TimeFormatter
import util.WeakHandler

/**
 * Implements WeakHandler.Listener for the handler that runs delayed posts, and SplashHostApi so
 * that the registered host can query and drive this screen.
 */
class SplashActivity : BaseActivity<SplashBinding>(),
    WeakHandler.Listener,
    SplashHostApi {
    /**
     * Only read into log text; nothing here changes it.
     */
    private var logEnabled = true
    private lateinit var handler: WeakHandler<SplashActivity>
    private var navigated = false
    private var startTimeMillis = 0L
    /**
     * Mirrors the window's focus. It starts false, and checkDeviceSpecialCase forces it back to
     * false for special phones, so the ad step waits for a real focus gain.
     */
    private var hasWindowFocus = false
    /**
     * Set only by checkDeviceSpecialCase, and only on the onboarding path.
     */
    private var isSpecialPhone = false
    /**
     * Set when the ad step was asked for but deferred; checkSpecialPhoneShowAd acts on it at the
     * next focus gain.
     */
    private var nextPending = false
    /**
     * Filled by setupViews before buildTitleAnimator reads screenWidth; the fallback path leaves
     * both at 0.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Assigned only on the setupViews path; the fallback path never touches either bitmap.
     */
    private lateinit var leftCircleBitmap: Bitmap
    private lateinit var rightCircleBitmap: Bitmap

    /**
     * Holds whichever intro set is running, so onPause and onResume can pause and resume it.
     */
    private var mainAnimatorSet: AnimatorSet? = null
    private var animationStartTime = 0L
    /**
     * The endless animator started after the intro set ends; null until then.
     */
    private var rotateAnimator: Animator? = null
    /**
     * Counts onResume calls, so the first call, which follows the animation start in onCreate,
     * resumes nothing.
     */
    private var resumeCount = 0
    /**
     * Set by onAdDismissed; any onResume after that hands over.
     */
    private var adDismissed = false
    /**
     * Guards navigateNext so the hand-over runs once, even when onResume and goToNextPage both
     * call it.
     */
    private var navigationStarted = false
    /**
     * The delayed focus check of checkSpecialPhoneShowAd; it is cancelled and replaced on each
     * qualifying focus gain.
     */
    private var adJob: Job? = null

    override fun createBinding(): SplashBinding = SplashBinding.inflate(layoutInflater)

    /**
     * True when Google Sign-In remembers an account on this device.
     */
    private fun isSignedIn(): Boolean =
        GoogleSignIn.getLastSignedInAccount(this) != null

    /**
     * The onboarding condition: no launch counted yet, notifications enabled and no signed-in
     * account. It is re-evaluated on every call, and its first term changes only once navigateNext
     * increments the launch count.
     */
    private fun shouldShowOnboarding(): Boolean =
        RateHelper.getLaunchCount() == 0 && AppUtils.isNotificationEnabled() && !isSignedIn()

    companion object {

        // Tag used by logDebug and by the daily schedule logs.
        private val TAG = StringDecoder.decode("EmQrbB1nRD49cAthFWguYxNpR2lGeQ==", "testflag")

        // Shared by every instance in the process, not kept per activity; see recordElapsedTime.
        private var firstSessionMillis = 0L

        fun getFirstSessionMillis(): Long = firstSessionMillis
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When AdGate refuses, nothing below runs: no listener, handler, start time or animation.
        if (!AdGate.isAllowed(this)) return

        // Lets SplashHostApi reach this instance; onDestroy clears it again.
        SplashHostApi.setListener(this)
        // Only loads the form here; showAdImmediately shows it later.
        GdprConsent.loadGdprForm(this)

        AppUtils.getReminderInterval()
        checkDailyAdSchedule()
        PromptHelper.showPrompt(this)
        FeatureFlags.initFlags(this)
        startTimeMillis = System.currentTimeMillis()
        // Created before any postDelayed call; onDestroy clears its pending callbacks.
        handler = WeakHandler(this)

        if (!shouldShowOnboarding()) {
            val isFirebaseEnabled = AppUtils.isTrackingEnabled()

            // With tracking on and the debug switch set, the launch gets the onboarding
            // presentation, variant 1 and the AD_SHOWN event without being an onboarding launch.
            if (isFirebaseEnabled && DebugActivity.switchState == true) {
                AppOpenAdVariant.setVariant(this, 1)
                playFallbackAnimation()
                Analytics.logEvent(this, AnalyticsEvent.AD_SHOWN)
            } else {
                AppOpenAdVariant.setVariant(this, 0)
                setupViews()
                if (AppUtils.isOutdatedSync()) {
                    // Runs 1100 ms later on the weak handler, unless onDestroy has removed it
                    // first.
                    handler.postDelayed({
                        initAds()
                    }, 1100L)
                }
            }
        } else {
            AppOpenAdVariant.setVariant(this, 1)
            playFallbackAnimation()
            Analytics.logEvent(this, AnalyticsEvent.AD_SHOWN)
        }

        // Runs after either branch above and repeats the onboarding test itself.
        checkDeviceSpecialCase()

        // Server sync and the rating restore run only for a signed-in Firebase user; the two
        // callbacks are the stateless objects at the end of the class.
        if (FirebaseAuth.getInstance().currentUser != null) {
            PointsManager.syncFromServer(RecordAdShown)
            // Restoring needs both the global allowance and the per-context prompt check.
            if (RateHelper.isRatingAllowed() &&
                RateHelper.shouldPromptRating(
                    GarviLioApplication.getAppContext()
                )
            ) {
                RateHelper.restore(LogSplashDone)
            }
        }
    }

    /**
     * Plays the short intro on firstLayout. The icon's two animators go 0.4, 1.2, 1.0 over 1000
     * ms, then the title's animators go 100 to 0 and 0 to 1 over another 1000 ms, so the set lasts
     * about 2000 ms on a decelerating curve. Both views get alpha 1 up front and again on any
     * exception, so they stay visible even if the animators fail to build.
     */
    private fun playFallbackAnimation() {
        try {
            binding.normalLayout.visibility = View.GONE
            binding.firstLayout.visibility = View.VISIBLE
            binding.firstIcon.alpha = 1f
            binding.firstTitleText.alpha = 1f

            val duration = 1000L
            val scaleXAnim =
                ObjectAnimator.ofFloat(binding.firstIcon, StringDecoder.decode("AGMVbBdY", "testflag"), 0.4f, 1.2f, 1.0f)
                    .setDuration(duration)
            val scaleYAnim =
                ObjectAnimator.ofFloat(binding.firstIcon, StringDecoder.decode("AGMVbBdZ", "testflag"), 0.4f, 1.2f, 1.0f)
                    .setDuration(duration)
            val textSlideAnim =
                ObjectAnimator.ofFloat(binding.firstTitleText, StringDecoder.decode("B3IVbgFsCHQHbwlZ", "testflag"), 100f, 0f)
                    .setDuration(duration)
            val textAlphaAnim =
                ObjectAnimator.ofFloat(binding.firstTitleText, StringDecoder.decode("EmwEaGE=", "testflag"), 0f, 1f)
                    .setDuration(duration)

            mainAnimatorSet = AnimatorSet().apply {
                interpolator = DecelerateInterpolator()
                // textSlideAnim waits for scaleXAnim and textAlphaAnim runs with it, so both title
                // animators start once the icon's first 1000 ms are over.
                play(scaleXAnim).with(scaleYAnim)
                play(textSlideAnim).after(scaleXAnim)
                play(textSlideAnim).with(textAlphaAnim)
                start()
            }


        } catch (e: Exception) {
            binding.firstIcon.alpha = 1f
            binding.firstTitleText.alpha = 1f
        }
    }

    /**
     * Builds the full intro on normalLayout. The circle bitmaps must exist before they are set on
     * the icons, and screenWidth must be set before buildTitleAnimator reads it.
     */
    private fun setupViews() {
        binding.normalLayout.visibility = View.VISIBLE
        binding.firstLayout.visibility = View.GONE

        screenWidth = ScreenMetrics.getScreenWidth(this)
        screenHeight = ScreenMetrics.getScreenHeight(this)

        binding.syncToGfText.text =
            Html.fromHtml(getString(R.string.garvilio_sync_to_google_fit))

        val leftDrawable =
            resources.getDrawable(R.drawable.bg_splash_left_circle)
        makeLeftCircle(leftDrawable)
        binding.leftIcon.setImageBitmap(leftCircleBitmap)

        val rightDrawable =
            resources.getDrawable(R.drawable.bg_splash_right_circle)
        makeRightCircle(rightDrawable)
        binding.rightIcon.setImageBitmap(rightCircleBitmap)


        // Start delays inside the set: 267 ms for the title and 433 ms for the text fade; the logo
        // and icon sets start at 0.
        val titleAnim = buildTitleAnimator().apply { startDelay = 267L }
        val fadeAnim = buildFadeAnimator().apply { startDelay = 433L }
        val leftAnim = buildLogoAnimator()
        val rightAnim = buildIconAnimator()

        // mainAnimatorSet is still null here, because onCreate runs only one of the two intro
        // paths, so a new set is created.
        mainAnimatorSet = (mainAnimatorSet ?: AnimatorSet()).apply {
            addListener(object : Animator.AnimatorListener {
                // Stores the wall-clock time at which the set begins.
                override fun onAnimationStart(animation: Animator) {
                    setAnimationStartTime(System.currentTimeMillis())
                }

                // The spin takes over only after every child is done, including the title branch
                // with its single 733 ms turn.
                override fun onAnimationEnd(animation: Animator) {
                    logDebug(StringDecoder.decode("HG41bhttCHQHbwlFCGQ=", "testflag"))
                    startRotationAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            interpolator = AccelerateInterpolator()
            // The whole set waits 400 ms first. The longest branch is the title: 267 + 166 + 50 +
            // 117 + 100 + 733 = 1433 ms. So the end listener fires about 1833 ms after start.
            startDelay = 400L
            play(leftAnim).with(rightAnim).with(titleAnim).with(fadeAnim)
            start()
        }
    }

    /**
     * Resets logoIcon's rotation to 0, then repeats a 0-to-360 animation every 733 ms with RESTART
     * and INFINITE at constant speed. It stops only through the pause in onPause or the view going
     * away.
     */
    private fun startRotationAnimation() {
        binding.logoIcon.rotation = 0f
        val rotateHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AW8AYQZpBm4=", "testflag"), 0f, 360f
            )
        rotateAnimator =
            ObjectAnimator.ofPropertyValuesHolder(binding.logoIcon, rotateHolder).apply {
                duration = 733L
                repeatMode = ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
    }

    /**
     * Builds the left circle's entry. A 233 ms alpha from 0 that only reaches 0.05 comes first.
     * Then a 234 ms X and Y pair goes from 6.88 to 1, followed by three 67 ms steps: 1 to shrink,
     * shrink to expand, expand to 1. That is 668 ms in all. With dp_104, dp_3 and dp_5 at 104, 3
     * and 5 px, shrink is 101/104 ≈ 0.971 and expand is 109/104 ≈ 1.048.
     */
    private fun buildLogoAnimator(): Animator {
        val dp104 = resources.getDimension(R.dimen.dp_104)
        val dp3 = resources.getDimension(R.dimen.dp_3)
        val dp5 = resources.getDimension(R.dimen.dp_5)

        val alphaHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("EmwEaGE=", "testflag"), 0f, 0.05f
            )

        val scaleXHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdY", "testflag"), 6.88f, 1f
            )
        val scaleYHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdZ", "testflag"), 6.88f, 1f
            )
        val shrinkScaleX =
            (dp104 - dp3) / dp104
        val scaleXShrinkHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdY", "testflag"), 1f, shrinkScaleX
            )
        val scaleYShrinkHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdZ", "testflag"), 1f, shrinkScaleX
            )
        val expandScaleX =
            (dp5 + dp104) / dp104
        val scaleXExpandHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdY", "testflag"), shrinkScaleX, expandScaleX
            )
        val scaleYExpandHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdZ", "testflag"), shrinkScaleX, expandScaleX
            )
        val scaleXRestoreHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdY", "testflag"), expandScaleX, 1f
            )
        val scaleYRestoreHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdZ", "testflag"), expandScaleX, 1f
            )

        // The pivot (dp104, dp104) is the centre of the circle drawn by makeLeftCircle, so the
        // transforms stay centred on it.
        binding.leftIcon.pivotX = dp104
        binding.leftIcon.pivotY = dp104

        val alphaAnim = ObjectAnimator.ofPropertyValuesHolder(binding.leftIcon, alphaHolder)
            .apply { duration = 233L }

        val scaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(binding.leftIcon, scaleXHolder)
            .apply { duration = 234L }
        val scaleYUpAnim = ObjectAnimator.ofPropertyValuesHolder(binding.leftIcon, scaleYHolder)
            .apply { duration = 234L }

        val shrinkXAnim = ObjectAnimator.ofPropertyValuesHolder(binding.leftIcon, scaleXShrinkHolder)
            .apply { duration = 67L }
        val shrinkYAnim = ObjectAnimator.ofPropertyValuesHolder(binding.leftIcon, scaleYShrinkHolder)
            .apply { duration = 67L }

        val expandXAnim = ObjectAnimator.ofPropertyValuesHolder(binding.leftIcon, scaleXExpandHolder)
            .apply { duration = 67L }
        val expandYAnim = ObjectAnimator.ofPropertyValuesHolder(binding.leftIcon, scaleYExpandHolder)
            .apply { duration = 67L }

        val restoreXAnim = ObjectAnimator.ofPropertyValuesHolder(binding.leftIcon, scaleXRestoreHolder)
            .apply { duration = 67L }
        val restoreYAnim = ObjectAnimator.ofPropertyValuesHolder(binding.leftIcon, scaleYRestoreHolder)
            .apply { duration = 67L }

        // The X and Y animators of each stage run together, and each stage is chained after the
        // previous stage's X animator.
        return AnimatorSet().apply {
            play(alphaAnim).before(scaleUpAnim)
            play(scaleUpAnim).with(scaleYUpAnim)
            play(shrinkXAnim).after(scaleUpAnim)
            play(shrinkYAnim).with(shrinkXAnim)
            play(expandXAnim).after(shrinkXAnim)
            play(expandYAnim).with(expandXAnim)
            play(restoreXAnim).after(expandXAnim)
            play(restoreYAnim).with(restoreXAnim)
        }
    }

    /**
     * Same pattern for the right circle. Alpha goes from 0 to 1 over 167 ms alongside a 433 ms
     * pair from 4.88 to 1, then three 67 ms steps follow, for 634 ms in all. With 180, 4 and 6 px,
     * the factors are 176/180 ≈ 0.978 and 186/180 ≈ 1.033.
     */
    private fun buildIconAnimator(): Animator {
        val dp180 = resources.getDimension(R.dimen.dp_180)
        val dp4 = resources.getDimension(R.dimen.dp_4)
        val dp6 = resources.getDimension(R.dimen.dp_6)

        val scaleXHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdY", "testflag"), 4.88f, 1f
            )
        val scaleYHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdZ", "testflag"), 4.88f, 1f
            )
        val shrinkScaleX =
            (dp180 - dp4) / dp180
        val scaleXShrinkHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdY", "testflag"), 1f, shrinkScaleX
            )
        val scaleYShrinkHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdZ", "testflag"), 1f, shrinkScaleX
            )
        val expandScaleX =
            (dp6 + dp180) / dp180
        val scaleXExpandHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdY", "testflag"), shrinkScaleX, expandScaleX
            )
        val scaleYExpandHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdZ", "testflag"), shrinkScaleX, expandScaleX
            )
        val scaleXRestoreHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdY", "testflag"), expandScaleX, 1f
            )
        val scaleYRestoreHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AGMVbBdZ", "testflag"), expandScaleX, 1f
            )
        val alphaHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("EmwEaGE=", "testflag"), 0f, 1f
            )

        // The pivot matches the dp_180 radius and centre used in makeRightCircle.
        binding.rightIcon.pivotX = dp180
        binding.rightIcon.pivotY = dp180

        val scaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(binding.rightIcon, scaleXHolder)
            .apply { duration = 433L }
        val scaleYUpAnim = ObjectAnimator.ofPropertyValuesHolder(binding.rightIcon, scaleYHolder)
            .apply { duration = 433L }

        val shrinkXAnim = ObjectAnimator.ofPropertyValuesHolder(binding.rightIcon, scaleXShrinkHolder)
            .apply { duration = 67L }
        val shrinkYAnim = ObjectAnimator.ofPropertyValuesHolder(binding.rightIcon, scaleYShrinkHolder)
            .apply { duration = 67L }

        val expandXAnim = ObjectAnimator.ofPropertyValuesHolder(binding.rightIcon, scaleXExpandHolder)
            .apply { duration = 67L }
        val expandYAnim = ObjectAnimator.ofPropertyValuesHolder(binding.rightIcon, scaleYExpandHolder)
            .apply { duration = 67L }

        val restoreXAnim = ObjectAnimator.ofPropertyValuesHolder(binding.rightIcon, scaleXRestoreHolder)
            .apply { duration = 67L }
        val restoreYAnim = ObjectAnimator.ofPropertyValuesHolder(binding.rightIcon, scaleYRestoreHolder)
            .apply { duration = 67L }

        val alphaAnim = ObjectAnimator.ofPropertyValuesHolder(binding.rightIcon, alphaHolder)
            .apply { duration = 167L }

        return AnimatorSet().apply {
            // Unlike the left set, alpha runs alongside the first stage instead of before it.
            play(alphaAnim).with(scaleYUpAnim)
            play(scaleYUpAnim).with(scaleUpAnim)
            play(shrinkXAnim).after(scaleUpAnim)
            play(shrinkYAnim).with(shrinkXAnim)
            play(expandXAnim).after(shrinkXAnim)
            play(expandYAnim).with(expandXAnim)
            play(restoreXAnim).after(expandXAnim)
            play(restoreYAnim).with(restoreXAnim)
        }
    }

    /**
     * Animates logoIcon in a chain. Alpha 0 to 1 and a first move run together over 166 ms. A
     * second move starts 50 ms later, runs 117 ms and goes back by dp_8. Then, after 100 ms, one
     * 0-to-360 turn runs 733 ms, for 1166 ms in total. With screenWidth 1080, dp_20 = 60 and dp_8
     * = 24, the values go 384 → 482.4 → 458.4.
     */
    private fun buildTitleAnimator(): Animator {
        val alphaHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("EmwEaGE=", "testflag"), 0f, 1f
            )

        val dp8 = resources.getDimension(R.dimen.dp_8)
        val dp20 = resources.getDimension(R.dimen.dp_20)

        val leftMoveToHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("B3IVbgFsCHQHbwlZ", "testflag"),
                (screenWidth * 0.3).toFloat() + dp20,
                (screenWidth * 0.38).toFloat() + dp8 / 2 + dp20
            )

        val rightMoveHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("B3IVbgFsCHQHbwlZ", "testflag"),
                (screenWidth * 0.38).toFloat() + dp8 / 2 + dp20,
                (screenWidth * 0.38).toFloat() + dp8 / 2 + dp20 - dp8
            )

        val rightRotateHolder =
            PropertyValuesHolder.ofFloat(
                StringDecoder.decode("AW8AYQZpBm4=", "testflag"), 0f, 360f
            )

        val alphaAnim = ObjectAnimator.ofPropertyValuesHolder(binding.logoIcon, alphaHolder)
            .apply { duration = 166L }
        val moveInAnim = ObjectAnimator.ofPropertyValuesHolder(binding.logoIcon, leftMoveToHolder)
            .apply { duration = 166L }
        val moveUpAnim = ObjectAnimator.ofPropertyValuesHolder(binding.logoIcon, rightMoveHolder)
            .apply {
                startDelay = 50L
                duration = 117L
            }
        val rotateAnim = ObjectAnimator.ofPropertyValuesHolder(binding.logoIcon, rightRotateHolder)
            .apply {
                startDelay = 100L
                duration = 733L
                interpolator = LinearInterpolator()
            }

        return AnimatorSet().apply {
            play(alphaAnim).with(moveInAnim)
            play(moveInAnim).before(moveUpAnim)
            play(rotateAnim).after(moveUpAnim)
        }
    }

    /**
     * Fades the whole text block in over 267 ms; setupViews adds a 433 ms delay.
     */
    private fun buildFadeAnimator(): Animator {
        val alphaHolder = PropertyValuesHolder.ofFloat(
            StringDecoder.decode("EmwEaGE=", "testflag"), 0f, 1f
        )
        return ObjectAnimator.ofPropertyValuesHolder(binding.textLayout, alphaHolder)
            .apply { duration = 267L }
    }

    /**
     * Renders the drawable stretched to exactly width × height. The callers truncate Float
     * dimensions with toInt, and Bitmap.createBitmap throws if either size is 0 or less.
     */
    private fun drawToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Keeps the content only where the mask is opaque: DST_IN multiplies the content already drawn
     * by the mask's alpha, so the mask's colour does not matter. Both bitmaps are drawn at the
     * origin and must share a size, which both callers ensure.
     */
    private fun applyCircleMask(
        content: Bitmap,
        width: Int,
        height: Int,
        mask: Bitmap
    ): Bitmap {
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val dstIn = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(content, 0f, 0f, paint)
        paint.xfermode = dstIn
        canvas.drawBitmap(mask, 0f, 0f, paint)
        paint.xfermode = null
        return result
    }

    /**
     * Cuts the left artwork into a circle of radius dp_104 centred at (dp104, dp104), inside a
     * dp_208 × (dp_118 − dp_1) bitmap. If that height is under twice the radius, the circle's
     * lower part lies outside the bitmap and is cut off.
     */
    private fun makeLeftCircle(drawable: Drawable) {
        val dp208 = resources.getDimension(R.dimen.dp_208)
        val dp118 = resources.getDimension(R.dimen.dp_118)
        val dp1 = resources.getDimension(R.dimen.dp_1)
        val content = drawToBitmap(drawable, dp208.toInt(), (dp118 - dp1).toInt())
        val mask = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
        val maskCanvas = Canvas(mask)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        // Any opaque colour works, because only alpha counts under DST_IN.
        paint.color = Color.RED
        val radius = resources.getDimension(R.dimen.dp_104)
        maskCanvas.drawCircle(radius, radius, radius, paint)
        leftCircleBitmap = applyCircleMask(content, content.width, content.height, mask)
    }

    /**
     * Same for the right artwork: a circle of radius dp_180 at (dp180, dp180) inside a (dp_228 +
     * dp_1) × dp_204 bitmap. Any part of the circle past an edge is cut off.
     */
    private fun makeRightCircle(drawable: Drawable) {
        val dp228 = resources.getDimension(R.dimen.dp_228)
        val dp1 = resources.getDimension(R.dimen.dp_1)
        val dp204 = resources.getDimension(R.dimen.dp_204)
        val content = drawToBitmap(drawable, (dp228 + dp1).toInt(), dp204.toInt())
        val mask = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
        val maskCanvas = Canvas(mask)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        paint.color = Color.RED
        val radius = resources.getDimension(R.dimen.dp_180)
        maskCanvas.drawCircle(radius, radius, radius, paint)
        rightCircleBitmap = applyCircleMask(content, content.width, content.height, mask)
    }

    /**
     * Hands over first if the ad step finished earlier, then resumes the animators that onPause
     * paused.
     */
    override fun onResume() {
        super.onResume()
        if (adDismissed) {
            navigateNext()
        }
        logDebug(StringDecoder.decode("HG4mZQF1BGUg", "testflag"))
        // Skipped on the first resume, because the animators were just started in onCreate and
        // never paused.
        if (resumeCount > 0) {
            mainAnimatorSet?.resume()
            rotateAnimator?.resume()
        }
        resumeCount++
    }

    /**
     * Chooses language selection while the onboarding condition holds, and main otherwise; both
     * targets finish this activity.
     */
    private fun navigateNext() {
        if (navigationStarted) return
        navigationStarted = true
        if (shouldShowOnboarding()) goToLanguageSelect() else goToMain()
        // Counted once the hand-over is chosen, so this launch stays a first one up to here.
        RateHelper.incrementLaunchCount()
        RateHelper.recordLaunch()
    }

    /**
     * Starts MainActivity in a new task with a slide transition. The onboarding extra is added
     * only if shouldShowOnboarding returns true at this point, which on the navigateNext path
     * means the condition changed after navigateNext checked it.
     */
    private fun goToMain() {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (shouldShowOnboarding()) putExtra(StringDecoder.decode("GnMrZgBvBF8AZRBfE3MKcg==", "testflag"), true)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // Marking the navigation here stops onDestroy from logging the splash duration.
        navigated = true
        finish()
    }

    /**
     * LanguageSelectActivity.start builds its own intent; the same transition, marking and finish
     * follow.
     */
    private fun goToLanguageSelect() {
        LanguageSelectActivity.start(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        navigated = true
        finish()
    }

    /**
     * Consumes Back so the splash cannot be left that way; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (KeyEvent.KEYCODE_BACK == keyCode) true else super.onKeyDown(keyCode, event)
    }

    /**
     * Pauses both animators so onResume can continue them from where they stopped.
     */
    override fun onPause() {
        super.onPause()
        logDebug(StringDecoder.decode("HG4kYQdzDCA=", "testflag"))
        mainAnimatorSet?.pause()
        rotateAnimator?.pause()
    }

    override fun onStop() {
        super.onStop()
        recordElapsedTime()
    }

    private fun recordElapsedTime() {
        // firstSessionMillis lives in the companion object, so it is recorded once per process:
        // the time from onCreate to the first onStop. Later splash instances keep the first value.
        // startTimeMillis stays 0 when onCreate returned before setting it: nothing to record.
        if (getFirstSessionMillis() == 0L && startTimeMillis != 0L) {
            firstSessionMillis = System.currentTimeMillis() - startTimeMillis
        }
    }

    override fun onDestroy() {
        // The handler is not created when onCreate returns early
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
        // The splash duration is logged only when neither navigation method ran.
        if (!navigated) {
            LanguageSelectActivity.logSplashDuration(this)
        }
        // This pairs with SplashHostApi.setListener in onCreate.
        SplashHostApi.clearListener()
        super.onDestroy()
    }

    /**
     * Flags a special phone only on the onboarding path, on API 30 to 32, and for one of four
     * decoded manufacturer names compared in lower case. hasWindowFocus is then forced to false,
     * so prepare defers the ad step until a later focus change reports focus.
     */
    private fun checkDeviceSpecialCase() {
        if (shouldShowOnboarding()) {
            val manufacturer = Build.MANUFACTURER.lowercase()
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt in Build.VERSION_CODES.R..Build.VERSION_CODES.S_V2 &&
                (manufacturer == StringDecoder.decode("HHAEbw==", "testflag") ||
                        manufacturer == StringDecoder.decode("BWkCbw==", "testflag") ||
                        manufacturer == StringDecoder.decode("AWUVbB9l", "testflag") ||
                        manufacturer == StringDecoder.decode("HG4RcB51cw==", "testflag"))
            ) {
                hasWindowFocus = false
                isSpecialPhone = true
            }
            if (StyledText.isNotLocked()) logDebug(
                StringDecoder.decode("IHAYYQFoKGMaaRFpEnlPYw9lUmtiaDBuESCDmNzl5KaVmNvn+7mPruTm+7qDnuQgFHBUY1thM1AcbwtlIA==", "testflag") + isSpecialPhone
            )
        } else {
            if (StyledText.isNotLocked()) logDebug(
                StringDecoder.decode("IHAYYQFoKGMaaRFpEnlPYw9lUmtiaDBuESCAvObl27yVtfXn2ouMt9zn3I+Bu/zm+p/evL7p35qTn8Dm7oOdmePlyLmUoe/k1o2DvPzl6Y2Ph5vluKi6vM3l4rqVndHkyYYg", "testflag")
            )
        }
    }

    /**
     * Called on every focus gain and loss. It reapplies immersive fullscreen, updates the flag,
     * then retries a deferred ad step.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        SystemUtils.setFullscreenImmersive(this)
        this.hasWindowFocus = hasFocus
        checkSpecialPhoneShowAd()
    }

    /**
     * Nothing sends a Message to this handler; it only runs posted Runnables.
     */
    override fun handleMessage(message: Message) {}

    /**
     * Answers the host with the onboarding condition; the log text is built only when
     * StyledText.isNotLocked allows logging.
     */
    override fun isReady(): Boolean {
        if (StyledText.isNotLocked()) logDebug(
            StringDecoder.decode("GnMnaB13LnUHZAJMB25PIA==", "testflag") + logEnabled + StringDecoder.decode("Uzo=", "testflag") +
                    ChannelProvider.getChannel(this)
        )
        return shouldShowOnboarding()
    }

    /**
     * Returns one of two decoded screen names, chosen by the same onboarding test.
     */
    override fun getScreenName(): String =
        if (shouldShowOnboarding()) StringDecoder.decode("AHQVcnQ=", "testflag")
        else StringDecoder.decode("AHAYYQFo", "testflag")

    /**
     * Writes through logError, whatever the message's level.
     */
    fun logDebug(msg: String) {
        DebugLogger.getInstance().logError(TAG, msg)
    }

    /**
     * Entry point for the ad step. On a special phone without focus it only marks the step
     * pending, and onWindowFocusChanged picks it up later.
     */
    override fun prepare() {
        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logError(
                StringDecoder.decode("NWwBdAZlG0UAYxV5FnQsbwlmWGc=", "testflag"),
                StringDecoder.decode("AGgbdzNkPWgLbjNvKGUXdDdhVmUSIA==", "testflag") + logEnabled + ":" + ChannelProvider.getChannel(
                    this
                )
            )
        }
        if (isSpecialPhone && !hasWindowFocus) {
            nextPending = true
            return
        }
        showAdImmediately()
    }

    /**
     * Called from the start listener of the main set.
     */
    fun setAnimationStartTime(value: Long) {
        animationStartTime = value
    }

    /**
     * launchWhenResumed holds navigateNext until the activity is resumed; if the activity is
     * destroyed first, lifecycleScope cancels the block.
     */
    override fun goToNextPage() {
        lifecycleScope.launchWhenResumed {
            navigateNext()
        }
    }

    /**
     * Runs the deferred ad step once focus returns. Any earlier wait is cancelled, then the new
     * one lasts 2500 ms for one decoded manufacturer and 1000 ms for the rest. The ad is shown
     * only if focus is still held at the end.
     */
    private fun checkSpecialPhoneShowAd() {
        if (hasWindowFocus && nextPending && isSpecialPhone) {
            adJob?.cancel()
            adJob = lifecycleScope.launch {
                val manufacturer = Build.MANUFACTURER.lowercase()
                if (manufacturer == StringDecoder.decode("BWkCbw==", "testflag")) {
                    delay(2500L)
                } else {
                    delay(1000L)
                }
                if (StyledText.isNotLocked()) logDebug(
                    StringDecoder.decode("IHAYYQFoKGMaaRFpEnlPcxdlUmlTbA9oG24AVBxOEXgHUBVnFyCPmMHl96aDj8Dk3KXZt4Ho4qyQuO7ky4CQuNnp1bWbncsg", "testflag") + hasWindowFocus
                )
                if (hasWindowFocus) showAdImmediately()
            }
        } else {
            if (StyledText.isNotLocked()) logDebug(
                StringDecoder.decode("IHAYYQFoKGMaaRFpEnlPcxdlUmlTbA9oG24AVBxOEXgHUBVnFyAIYxppEWkSeSdhFEZeY0dzIA==", "testflag") + hasWindowFocus + StringDecoder.decode("UyAXYRxTAW8ZQQNTFmUMaQZsYWhdbjog", "testflag") +
                        nextPending + StringDecoder.decode("U3MEZRFpCGw+aAhuAyA=", "testflag") + isSpecialPhone
            )
        }
    }

    /**
     * Once the activity is resumed, normal devices finish the ad step at once. Special phones wait
     * 600 ms and go on only with focus; without it they set nextPending, so the next focus gain
     * retries through checkSpecialPhoneShowAd.
     */
    private fun showAdImmediately() {
        // While consent is required, its loaded form shows first, and its dismissal leads on here.
        if (GdprConsent.showGdprForm(this) { showAdImmediately() }) return
        lifecycleScope.launchWhenResumed {
            if (StyledText.isNotLocked()) logDebug(StringDecoder.decode("AGgbdzNkIG0DZQNpB3QKbB46IA==", "testflag"))
            if (!isSpecialPhone) {
                onAdDismissed()
                return@launchWhenResumed
            }
            delay(600L)
            if (hasWindowFocus) {
                onAdDismissed()
            } else {
                nextPending = true
            }
        }
    }

    /**
     * Sets adDismissed before calling tryShowAd, so any onResume from this point on runs
     * navigateNext.
     */
    private fun onAdDismissed() {
        adDismissed = true
        AppOpenAdVariant.tryShowAd(this)
        scheduleHideContent()
    }

    /**
     * Hides the whole layout 100 ms later. The post is queued on the view, not the weak handler,
     * so onDestroy does not remove it, and the finishing and destroyed checks cover that case.
     */
    private fun scheduleHideContent() {
        binding.root.postDelayed({
            if (!isFinishing && !isDestroyed) {
                binding.root.visibility = View.INVISIBLE
            }
        }, 100L)
    }

    /**
     * Passes this activity to AdManager.onActivityPaused; it is reached only through the 1100 ms
     * post in onCreate.
     */
    private fun initAds() {
        AdManager.onActivityPaused(this)
    }

    /**
     * Sets a day-slot analytics property from the calendar days since first open, behind a stored
     * flag. A missing flag is decided once: it is stored as false, which then ends every later
     * call, when notifications are off or an account is signed in, and as true otherwise. The
     * same-day case and a clock earlier than the first open return without setting anything.
     */
    private fun checkDailyAdSchedule() {
        // getBoolean defaults to true, so an absent key passes this check and is decided below.
        if (!AppPrefs.getBoolean(StringDecoder.decode("GnMrbhd3NmkAcxNhCmw=", "testflag"), true)) {
            if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("lo3z58injpTG5u+3grji59yf2a6T5OK/k5TN5depkpWw", "testflag"))
            return
        }
        if (!AppPrefs.containsKey(StringDecoder.decode("GnMrbhd3NmkAcxNhCmw=", "testflag"))) {
            if (!AppUtils.isNotificationEnabled() || isSignedIn()) {
                AppPrefs.putBoolean(StringDecoder.decode("GnMrbhd3NmkAcxNhCmw=", "testflag"), false)
                if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("lo3z58injpTG5u+3grji59yf2a6T5OK/k5TN5depkpWw", "testflag"))
                return
            }
            AppPrefs.putBoolean(StringDecoder.decode("GnMrbhd3NmkAcxNhCmw=", "testflag"), true)
        }
        val openAt = AppUtils.getFirstOpenMillis()
        val now = System.currentTimeMillis()
        if (TimeFormatter.isSameDay(openAt, now)) {
            if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("lq796NGFjL395cOpgIn85duA", "testflag"))
            return
        }
        // Covers a device clock set earlier than the recorded first open.
        if (now < openAt) {
            if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("lq796NGFjLnY5Nq/gZTH5feO3ry+6PG+kaTi5uS2nZfH6Narl5D45eeNj7Dl5NWG", "testflag"))
            return
        }
        // Both times are formatted and parsed back with the same pattern, so the two Dates keep
        // only the fields that the pattern holds.
        val pattern = StringDecoder.decode("CnkNeV9NJC0KZA==", "testflag")
        val startDate = SimpleDateFormat(pattern).parse(TimeFormatter.formatDate(openAt, pattern))
        val todayDate = SimpleDateFormat(pattern).parse(TimeFormatter.formatDate(now, pattern))
        // Calendar days counted inclusively from the first open day, rounded so a 23- or 25-hour
        // day of a daylight-saving switch still counts as one
        val diff = ((todayDate.time - startDate.time + 43_200_000L) / 86_400_000L + 1).toInt()
        // Slots: day 2 gives 1, day 3 gives none, days 4 to 7 give 3, days 8 to 14 give 7, and
        // anything later gives 14. Day 1 never reaches this point, because the same-day case has
        // already returned.
        val targetSlot = when (diff) {
            2 -> 1
            3 -> 0
            in 4..7 -> 3
            in 8..14 -> 7
            else -> 14
        }
        // Day 3 sets no property and only logs.
        if (targetSlot == 0) {
            if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(TAG, StringDecoder.decode("lKzYM5ekwO/SjIO46+TXioGKpQ==", "testflag"))
            return
        }
        // The property name is a decoded prefix followed by the slot number; the value is
        // PointsManager.getConfigString.
        Analytics.setProperty(this, StringDecoder.decode("BnMRcl8=", "testflag") + targetSlot,
            PointsManager.getConfigString(this)
        )
    }

    /**
     * Stateless callback passed to PointsManager.syncFromServer. It logs when
     * StyledText.isNotLocked allows it, then calls AppUtils.canResolveIntent with a decoded
     * string.
     */
    private object RecordAdShown : () -> Unit {
        override fun invoke() {
            if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(
                StringDecoder.decode("N2UyaQZBGXACaQRhEmkAbg==", "testflag"),
                StringDecoder.decode("EnAEbBtjCHQHbwkgRmkBaRMgQW9bbisgF28IcB9lAGU=", "testflag"))
            AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfGW8HbhNfE3ALYRNl", "testflag"))
            return
        }
    }

    /**
     * Stateless callback passed to RateHelper.restore. It only logs, and only when
     * StyledText.isNotLocked allows it.
     */
    private object LogSplashDone : () -> Unit {
        override fun invoke() {
            if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(
                StringDecoder.decode("N2UyaQZBGXACaQRhEmkAbg==", "testflag"),
                StringDecoder.decode("EnAEbBtjCHQHbwkgRnIKcxNvQ2UScj50ESAGbx5wGGUHZQ==", "testflag"))
            return
        }
    }
}
