/*
 * Loads the above and below tip guide animations from resources, and each call returns a newly
 * inflated Animation for the given context.
 */
package app.util

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import garvilio.adventuresync.pokewalker.R

object TipAnimations {
    fun loadTipAbove(context: Context): Animation = AnimationUtils.loadAnimation(context, R.anim.tip_guide_above)

    fun loadTipBelow(context: Context): Animation = AnimationUtils.loadAnimation(context, R.anim.tip_guide_below)
}
