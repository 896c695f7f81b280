/*
 * Kills the process unless a slice of the app's signing certificate matches a fixed string.
 * verifyIntegrity gets the certificate through getSignatureOrEmpty. That method returns an empty
 * string if the package manager's inner field holds a dynamic proxy or the application class fails
 * the name and ancestry check; otherwise readSignature supplies the first certificate as
 * characters. Any exception, including a failed substring on a short signature, ends in killApp.
 */
package security

import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object TamperGuard {

    /**
     * Seeded with the current time; it only sets how many bytes the prefix comparison checks.
     */
    private val random: Random = Random(System.currentTimeMillis())

    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            // The slice is 31 characters; an empty or shorter signature makes substring throw, and
            // the catch below turns that into killApp.
            val ourSignature = getSignatureOrEmpty(context).substring(1912, 1943)
            val officialSignature = "cfa24268cf671612c4ddf574067f995"
                .toByteArray(Charsets.UTF_8)
            // Clock parity picks the comparison: an even millisecond runs the prefix loop, an odd
            // one the full contentEquals.
            val eqMethod = if (System.currentTimeMillis() % 2 == 0L) 0 else 1
            if (eqMethod == 0) {
                // compares only a randomly sized prefix of the signature
                var flag = 0
                val ourSignatureBytes = ourSignature.toByteArray(Charsets.UTF_8)
                // With 31 bytes, size / 2 is 15 and nextInt excludes its upper bound, so this
                // inclusive range visits indexes 0 up to at most 14.
                for (i in 0..random.nextInt(0, ourSignatureBytes.size / 2)) {
                    if (ourSignatureBytes[i] != officialSignature[i]) {
                        flag = 16
                        break
                    }
                }
                if (flag != 0) {
                    killApp()
                }
            } else {
                if (!officialSignature.contentEquals(ourSignature.toByteArray(Charsets.UTF_8))) {
                    killApp()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killApp()
        }
    }

    /**
     * Returning Nothing lets callers end a branch here; exitProcess is reached only if killProcess
     * has not already ended the process.
     */
    private fun killApp(): Nothing {
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }


    /**
     * Every failed check or exception yields an empty string, which the substring in
     * verifyIntegrity then rejects.
     */
    private fun getSignatureOrEmpty(context: Context): String {
        return try {
            if (isPackageManagerProxied(context)) return ""
            if (isKilledApplication(context)) return ""
            readSignature(context)
        } catch (e: Exception) {
            ""
        }
    }

    // true if the package manager's inner mPM field holds a dynamic proxy
    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            val packageManager = context.packageManager
            val mPM = packageManager.javaClass.getDeclaredField("mPM")
            mPM.isAccessible = true
            val iPackageManager = mPM[context.packageManager]
            if (Proxy.isProxyClass(iPackageManager.javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // true if the application class is not the expected one or inherits from a class named like "Killer"
    private fun isKilledApplication(context: Context): Boolean {
        val appContext = context.applicationContext
        if (appContext.javaClass.simpleName != "GarviLioApplication") {
            return true
        }
        var next = appContext.javaClass.superclass
        // Walks superclasses up to, but not including, android.app.Application, matching against
        // fully qualified names.
        while (next != null && next.name != "android.app.Application") {
            if (next.name.contains("Killer")) {
                return true
            }
            next = next.superclass
        }
        return false
    }

    private fun readSignature(context: Context): String {
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)

            return packageInfo.signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return ""
    }
}
