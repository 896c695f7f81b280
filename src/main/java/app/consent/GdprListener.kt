/*
 * A fun interface, so the dismissal handler can be passed as a Kotlin lambda.
 */
package app.consent

/** Told when the consent form shown by GdprConsent.showGdprForm has been dismissed. */
fun interface GdprListener {
    fun onDismissed()
}
