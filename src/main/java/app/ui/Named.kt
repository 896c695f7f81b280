/*
 * Lets a screen report a name for analytics. A null return is allowed.
 */
package app.ui

/** A screen with a name for analytics. */
interface Named {
    fun getScreenName(): String?
}
