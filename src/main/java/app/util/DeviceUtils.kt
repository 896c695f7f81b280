/*
 * Checks whether Build.MANUFACTURER exactly equals one fixed decoded name; the comparison is
 * case-sensitive.
 */
package app.util

import android.os.Build
import app.strings.StringDecoder

object DeviceUtils {

    val isTargetManufacturer: Boolean
        get() {
            return Build.MANUFACTURER.equals(StringDecoder.decode("K2kVbx9p", "testflag"))
        }
}
