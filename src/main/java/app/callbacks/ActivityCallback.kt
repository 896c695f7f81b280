/*
 * A fun interface, so a Kotlin lambda can stand for its single callback.
 */
package app.callbacks

/** Told when the splash ad that a waterfall unit started has closed. */
fun interface ActivityCallback {
    fun onAdClosed()
}
