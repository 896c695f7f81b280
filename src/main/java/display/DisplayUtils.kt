/*
 * Scales dp by the display density without rounding; for example, 8 dp at density 2.5 gives 20 px.
 */
package display

import android.content.Context

object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
