/*
 * Holds a single hook method whose body is empty, so calling it changes no state.
 */
package app.inflaterhook

import android.content.Context

/** Called beside the signature checks when a dialog builds its view; it does nothing. */
object InflaterHook {
    fun attach(context: Context) {
    }
}
