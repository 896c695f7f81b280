package app.viewhook

import android.content.Context

/**
 * Called beside the signature checks when a dialog builds its view. Nothing in the tree says what
 * it hooks into, so it does nothing.
 */
object ViewHook {
    fun attach(context: Context) {
    }
}
