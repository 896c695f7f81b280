package app.config

import app.util.StyledText

/**
 * The ad code's debug switches. isDebug is the app's debug lock (StyledText.isNotLocked).
 * flagV and flagW are the debug screen's ad switches (DebugActivity.flagV/flagW in the ad code;
 * DebugActivity is not in the build yet): flagV keeps the app-open ad off, flagW lets a due
 * prompt give way to the ad. Both start off.
 */
object DebugFlags {
    val isDebug: Boolean
        get() = StyledText.isNotLocked()

    @JvmField
    var flagV = false

    @JvmField
    var flagW = false
}
