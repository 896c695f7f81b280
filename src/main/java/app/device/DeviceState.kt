/*
 * All three checks rest on one test, the FLAG_DEBUGGABLE bit of the app's ApplicationInfo, read
 * through the application context on every call.
 */
package app.device

import android.content.pm.ApplicationInfo
import garvilio.adventuresync.pokewalker.GarviLioApplication

/**
 * Whether this is a release build: debug logging, the debug screen and debug-only ad tools stay
 * locked unless the app is built debuggable.
 */
object DeviceState {
    @JvmStatic
    fun isReleaseBuild(): Boolean =
        GarviLioApplication.getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0

    @JvmStatic
    fun isLocked(): Boolean = isReleaseBuild()

    @JvmStatic
    fun isRestricted(): Boolean = isReleaseBuild()
}
