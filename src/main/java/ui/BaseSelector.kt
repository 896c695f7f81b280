/*
 * Defers building the content view until the first attach. The content is added only after any
 * attributes have been read, so onCreateView can use values from readAttributes.
 */
package ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import garvilio.adventuresync.pokewalker.R

/**
 * A frame that builds its content from [onCreateView] when first attached to a window, after handing the view's
 * TaskSelector attributes (if any) to [readAttributes], and shows data of type [T] through [bindData].
 */
abstract class BaseSelector<T>(context: Context, private val attrs: AttributeSet?, private val defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Without this guard, detaching and reattaching the view would add a second content view.
     */
    private var contentCreated = false

    protected abstract fun onCreateView(): View

    protected abstract fun readAttributes(array: TypedArray)

    abstract fun bindData(data: T)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (contentCreated) return
        contentCreated = true
        // A selector created in code has no attrs, so readAttributes is never called and the
        // subclass keeps its defaults.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.TaskSelector, defStyleAttr, 0)
            try {
                readAttributes(array)
            } finally {
                // Recycled in finally, so the array is released even if readAttributes throws.
                array.recycle()
            }
        }
        addView(onCreateView())
    }
}
