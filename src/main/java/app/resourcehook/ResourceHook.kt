/*
 * Exposes one entry point taking a context. Its body is empty.
 */
package app.resourcehook

import android.content.Context

/** Called beside the signature checks when a dialog builds its view; it does nothing. */
object ResourceHook {
    fun attach(context: Context) {
    }
}
