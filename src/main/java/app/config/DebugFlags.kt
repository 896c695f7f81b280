/*
 * isDebug is read again on every access, so it follows the lock's current state rather than a
 * value fixed at start-up.
 */
package app.config

import app.util.StyledText

/**
 * The ad code's debug switch: isDebug is the app's debug lock (StyledText.isNotLocked). The debug
 * screen's ad switches are DebugActivity's companion flags (verboseMode, skipCheck).
 */
object DebugFlags {
    val isDebug: Boolean
        get() = StyledText.isNotLocked()
}
