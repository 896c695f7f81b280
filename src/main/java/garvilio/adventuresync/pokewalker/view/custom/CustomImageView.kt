/*
 * Draws the image and then a border around it. When cornerRadius is above zero, onDraw clips the
 * image to a rounded rectangle. When strokeWidth is above zero, it strokes a rounded rectangle
 * with the same radius over the image.
 */
package garvilio.adventuresync.pokewalker.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import garvilio.adventuresync.pokewalker.R

/**
 * An ImageView clipped to rounded corners (cornerRadius, px) with a border of strokeWidth px.
 */
class CustomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Any change redraws the view at once.
     */
    var cornerRadius: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The value is copied into strokePaint, because only the paint's width is used for drawing.
     */
    var strokeWidth: Float = 0f
        set(value) {
            field = value
            strokePaint.strokeWidth = value
            invalidate()
        }

    private val clipPath = Path()
    private val bounds = RectF()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.feedback_photo_border)
    }

    override fun onDraw(canvas: Canvas) {
        // Reset on every draw because the border step below insets this same rectangle.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        val radius = cornerRadius.toFloat()
        // A radius of 0 skips the clip and draws the image square.
        if (radius > 0f) {
            clipPath.reset()
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
            // save and restore limit the clip to the image, so the border drawn afterwards is not
            // clipped.
            canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
        if (strokeWidth > 0f) {
            // A stroke is centred on its path, so insetting by half keeps it inside the view. With
            // strokeWidth 4 the rectangle moves in by 2, and the border fills the outer 4 px.
            val half = strokeWidth / 2
            bounds.inset(half, half)
            canvas.drawRoundRect(bounds, radius, radius, strokePaint)
        }
    }
}
