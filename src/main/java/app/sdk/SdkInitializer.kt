package app.sdk

import android.content.Context

/**
 * Called beside the signature checks when a dialog builds its view. Nothing in the tree says what
 * it initializes, so it does nothing.
 */
object SdkInitializer {
    fun init(context: Context) {
    }
}
