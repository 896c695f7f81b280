/*
 * Both checks ask PackageManager with no flags and turn NameNotFoundException into false.
 * isInstalled only needs the package to exist, while isEnabled also needs the application's
 * enabled flag to be set.
 */
package app.flags

import android.content.Context
import android.content.pm.PackageManager

/** Looks up other apps on the device by package name. */
object InstalledApps {
    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Installed and not disabled. */
    @JvmStatic
    fun isEnabled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getApplicationInfo(packageName, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
