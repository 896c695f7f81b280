/*
 * Provides an init entry point whose empty body leaves all state as it was.
 */
package app.sdk

import android.content.Context

/** Called beside the signature checks when a dialog builds its view; it does nothing. */
object SdkInitializer {
    fun init(context: Context) {
    }
}
