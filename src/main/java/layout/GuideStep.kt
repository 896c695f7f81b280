/*
 * Shows one guide tip over a screen. show adds a full-screen clickable scrim to root with the
 * inflated tip inside it, and defers placing the tip until after layout. A tap anywhere removes
 * the scrim and calls onClose. The Builder gathers the settings; build hands them over as they
 * stand at that moment, and later Builder calls do not change the step already built.
 */
package layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import garvilio.adventuresync.pokewalker.R
import shape.Offset

/**
 * One tip of a first-use guide: the layout shown next to the view with id target, over a scrim.
 * With Bottom in gravity the tip sits above the target (margin.bottom apart), otherwise below it
 * (margin.top apart); Center centres it on the target, End aligns it to the target's end. offset
 * widens the target's area, offsetX/offsetY move the tip.
 */
class GuideStep private constructor(
    val target: Int,
    val layout: Int,
    private val onLayout: ((View) -> Unit)?,
    val offset: Offset,
    val offsetX: Float,
    val offsetY: Float,
    val animation: Animation?,
    val gravity: List<Gravity>,
    val margin: Insets,
) {

    /**
     * Shows the tip inside root (the screen's content view); a tap anywhere closes it and calls
     * onClose. Returns the overlay, or null (and calls onClose) when root has no target view.
     */
    fun show(root: ViewGroup, onClose: () -> Unit): View? {
        // A missing target still calls onClose right away, so whatever follows the guide goes on
        // as if this tip had been closed.
        val anchor = root.findViewById<View>(target) ?: run { onClose(); return null }
        val overlay = FrameLayout(root.context)
        overlay.setBackgroundColor(ContextCompat.getColor(root.context, R.color.home_guide_scrim))
        // Being clickable, the scrim takes every tap, so nothing under it reacts while the tip is
        // shown.
        overlay.isClickable = true
        // Inflating with the overlay as parent but without attaching applies its layout params,
        // and the tip is added two lines later.
        val tip = LayoutInflater.from(root.context).inflate(layout, overlay, false)
        onLayout?.invoke(tip)
        overlay.addView(tip)
        overlay.setOnClickListener {
            root.removeView(overlay)
            onClose()
        }
        root.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The placement is posted because tip.width and tip.height stay 0 until the tip has been
        // measured and laid out.
        overlay.post { place(root, anchor, tip) }
        // The animation starts at once, while the tip may still be at its unplaced position.
        animation?.let { tip.startAnimation(it) }
        return overlay
    }

    private fun place(root: ViewGroup, anchor: View, tip: View) {
        val rootAt = IntArray(2).also { root.getLocationInWindow(it) }
        val at = IntArray(2).also { anchor.getLocationInWindow(it) }
        // Window positions are converted to root coordinates. With root at (0,100), an anchor at
        // (50,300) of size 100x40 and offset (10,10), the area is left 40, top 190, right 160,
        // bottom 240.
        val left = at[0] - rootAt[0] - offset.x
        val top = at[1] - rootAt[1] - offset.y
        val right = left + anchor.width + 2 * offset.x
        val bottom = top + anchor.height + 2 * offset.y
        // Center takes precedence over End. In the example, an 80-px-wide tip is centred at x =
        // (40+160-80)/2 = 60, while End alone gives x = 160-80 = 80.
        val x = if (Gravity.End in gravity && Gravity.Center !in gravity) right - tip.width
        else (left + right - tip.width) / 2
        // In the example, a 60-px-tall tip goes to 190-60-margin.bottom with Bottom, and to
        // 240+margin.top otherwise.
        val y = if (Gravity.Bottom in gravity) top - tip.height - margin.bottom
        else bottom + margin.top
        // x is held inside the root's width, and a tip wider than the root is pinned to 0. y is
        // clamped only at the top.
        tip.x = (x + offsetX).coerceIn(0f, (root.width - tip.width).coerceAtLeast(0).toFloat())
        tip.y = (y + offsetY).coerceAtLeast(0f)
    }

    class Builder {
        private var target = View.NO_ID
        private var layout = 0
        private var onLayout: ((View) -> Unit)? = null
        private var offset = Offset(0f, 0f)
        private var offsetX = 0f
        private var offsetY = 0f
        private var animation: Animation? = null
        private var gravity: List<Gravity> = listOf(Gravity.Center)
        private var margin = Insets()

        fun target(id: Int) = apply { target = id }

        fun layout(id: Int, onLayout: ((View) -> Unit)? = null) = apply {
            layout = id
            this.onLayout = onLayout
        }

        fun offset(offset: Offset) = apply { this.offset = offset }

        fun offsetX(x: Float) = apply { offsetX = x }

        fun offsetY(y: Float) = apply { offsetY = y }

        fun animation(animation: Animation) = apply { this.animation = animation }

        fun gravity(gravity: List<Gravity>) = apply { this.gravity = gravity }

        fun margin(margin: Insets) = apply { this.margin = margin }

        fun build() = GuideStep(target, layout, onLayout, offset, offsetX, offsetY, animation, gravity, margin)
    }
}
