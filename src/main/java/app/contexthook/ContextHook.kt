package app.contexthook

import android.content.Context

/**
 * Called beside the signature checks when a dialog builds its view. Nothing in the tree says what
 * it hooks into, so it does nothing.
 */
object ContextHook {
    fun attach(context: Context) {
    }
}
