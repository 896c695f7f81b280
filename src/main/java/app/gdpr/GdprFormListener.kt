/*
 * onFormLoadFailed gets null when no form is needed, and the error message when a request or a
 * load fails.
 */
package app.gdpr

/** The consent form's steps, as GdprManager reports them. onFormDismissed gets the consent status. */
interface GdprFormListener {
    fun onFormLoadFailed(event: String?)
    fun onFormDismissed(event: Int)
    fun onFormLoaded()
    fun onFormOpened()
}
