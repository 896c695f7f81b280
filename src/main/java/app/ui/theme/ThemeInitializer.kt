/*
 * applyTheme has an empty body, so its context is neither read nor kept.
 */
package app.ui.theme

import android.content.Context

/**
 * Called beside the integrity check when the distance picker builds its view; it changes nothing.
 */
object ThemeInitializer {
    fun applyTheme(context: Context) {
    }
}
