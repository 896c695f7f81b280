/*
 * Text view that, when its gravity is exactly centered, recomputes on each draw where its compound
 * drawables sit so they hug the measured text instead of the view edges.
 */
package garvilio.adventuresync.pokewalker.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class DrawableTextView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Two-argument constructor used when the view is inflated from XML.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val rect by lazy { Rect() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only an exact Gravity.CENTER match proceeds; CENTER combined with other flags keeps the
        // normal drawable placement.
        if (gravity != Gravity.CENTER) {
            return
        }

        paint.getTextBounds(
            text.toString(), 0, text.toString().length, rect
        )
        val textWidth = rect.width()
        val textHeight = rect.height()
        val drawables = compoundDrawables
        val (left, top, right, bottom) = drawables
        var y = (height - (top?.intrinsicHeight ?: 0) - (bottom?.intrinsicHeight
            ?: 0) - paddingTop - paddingBottom - textHeight) / 2 - compoundDrawablePadding
        // The offset is half the horizontal space left after drawables, padding and text, minus
        // drawable padding: width 200, a 24-wide left drawable, no right one, padding 8 per side,
        // text 60 and drawable padding 4 give (200-24-16-60)/2-4 = 46.
        var x = (width - (left?.intrinsicWidth ?: 0) - (right?.intrinsicWidth
            ?: 0) - paddingLeft - paddingRight - textWidth) / 2 - compoundDrawablePadding
        left?.setBounds(x, 0, x + left.intrinsicWidth, left.intrinsicHeight)
        // The right drawable takes the mirrored offset; bottom does likewise with y.
        x = -x
        right?.setBounds(x, 0, x + right.intrinsicWidth, right.intrinsicHeight)
        top?.setBounds(0, y, top.intrinsicWidth, y + top.intrinsicHeight)
        y = -y
        bottom?.setBounds(0, y, bottom.intrinsicWidth, y + bottom.intrinsicHeight)
    }

}
