/*
 * It is not a fun interface, so Kotlin callers implement it with an object expression rather than
 * a lambda.
 */
package listener

/**
 * Told which row of a list was picked (LanguageSelectActivity's language list).
 */
interface OnItemSelectedListener {
    fun onItemSelected(position: Int)
}
