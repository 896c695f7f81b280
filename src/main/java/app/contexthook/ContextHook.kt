/*
 * attach neither reads nor stores the context it is given.
 */
package app.contexthook

import android.content.Context

/** Called beside the signature checks when a dialog builds its view; it does nothing. */
object ContextHook {
    fun attach(context: Context) {
    }
}
