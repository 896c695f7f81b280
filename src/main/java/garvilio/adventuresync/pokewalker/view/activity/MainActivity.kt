package garvilio.adventuresync.pokewalker.view.activity

import android.animation.Animator
import android.view.View
import android.widget.TextView
import app.anim.SimpleAnimatorListener
import app.strings.StringDecoder
import app.util.TipAnimations
import com.airbnb.lottie.LottieAnimationView
import garvilio.adventuresync.pokewalker.R
import layout.GuideStep
import layout.Gravity
import layout.Insets
import shape.Offset

/**
 * Shared no-op, for a builder slot that needs a callback but should do nothing.
 */
private object EmptyAction : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * The four updaters differ only in the first decoded argument; the second is the same in all
     * of them, so changing the guide's length means editing all four.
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
     * Offset and margin scale with density. The margin truncates to whole pixels, so density 2.75
     * gives a top margin of 2.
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
            .gravity(Gravity.Center or Gravity.End)
            .margin(Insets(top = density.toInt()))
            .build()
    }

    /**
     * The tip sits above this target, so the margin moves to the bottom edge; the first and last
     * steps, with tips below, use the top.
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
            .gravity(Gravity.Center or Gravity.Bottom)
            .margin(Insets(bottom = density.toInt()))
            .build()
    }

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
                .gravity(Gravity.Center or Gravity.Bottom)
                .margin(Insets(bottom = density.toInt()))
                .build()
        }
    }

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
                .gravity(Gravity.Center or Gravity.End)
                .margin(Insets(top = density.toInt()))
                .build()
        }
    }

    /**
     * No text updater here, because this layout has no step counter. The margin halves after
     * truncation: density 2.75 gives 2 / 2 = 1.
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
                .gravity(Gravity.Center or Gravity.End)
                .margin(Insets(top = density.toInt() / 2))
                .build()
        }
    }
    
    /**
     * After the first animation ends, the same lottie view is started again on a loop.
     */
    private class SyncAnimationListener(
        private val view: LottieAnimationView,
        private val activity: MainActivity
    ) : SimpleAnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            view.v(this)
            activity.binding.lottieView.run {
                u()
                s()
                // -1 is ValueAnimator.INFINITE, so this run never ends on its own.
                repeatCount = -1
                z(0.2f, 1f)
                t()
            }
        }
    }
