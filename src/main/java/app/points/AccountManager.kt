/*
 * Readiness depends only on whether AccountPrefs returns a prefs object.
 */
package app.points

import app.util.AccountPrefs

/** The signed-in account's own store: ready once a Google account is signed in and its prefs can be opened. */
object AccountManager {
    fun isReady(): Boolean = AccountPrefs.getPrefs() != null
}
