/*
 * Lets an object implement Animator.AnimatorListener by overriding a single callback, such as
 * onAnimationEnd, while the other three stay empty.
 */
package app.anim

import android.animation.Animator

/** An AnimatorListener whose methods do nothing unless overridden. */
interface SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
