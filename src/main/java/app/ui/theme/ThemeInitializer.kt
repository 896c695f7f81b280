package app.ui.theme

import android.content.Context

/**
 * Called beside the signature checks when a dialog builds its view. Nothing in the tree says what
 * it applies, so it does nothing.
 */
object ThemeInitializer {
    fun applyTheme(context: Context) {
    }
}
