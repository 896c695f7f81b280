/*
 * attach has an empty body, so its context is neither read nor stored.
 */
package app.viewhook

import android.content.Context

/** Called beside the signature checks when a dialog builds its view; it does nothing. */
object ViewHook {
    fun attach(context: Context) {
    }
}
