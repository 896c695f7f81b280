/*
 * Checks at runtime that the app runs with its expected signing certificate and stops the process
 * when it does not. verifyIntegrity drives the check: inspectEnvironment first rejects a proxied
 * package manager or an unexpected Application class, then returns the first signing certificate
 * as a character string, with any rejection or failure giving an empty string. verifyIntegrity
 * compares a fixed slice of that string with a stored value, in full or over a random-length
 * prefix depending on clock parity, and any mismatch or exception ends in haltProcess.
 */
package security2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import kotlin.random.Random

object IntegrityGuard {
    /**
     * Seeded from the clock once per process; it only picks the prefix length in verifyIntegrity.
     */
    private val random: Random = Random(System.currentTimeMillis())

    /**
     * Kills the current process, then calls System.exit as a second path; the throw runs only if
     * neither call ends execution.
     */
    private fun haltProcess() {
        Process.killProcess(Process.myPid())
        System.exit(0)
        // Should never reach here
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    private fun inspectEnvironment(context: Context): String {
        try {
            // Detect if PackageManager is proxied (hooked)
            if (isPackageManagerProxied(context)) return ""

            // Detect an unexpected Application class or a "Killer" class in its hierarchy
            if (hasKillerHook(context)) return ""

            return getSignature(context)
        } catch (e: Exception) {
            return ""
        }
    }

    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            // Reads the private mPM field by reflection; if it holds a java.lang.reflect.Proxy,
            // calls through the package manager are being intercepted. A missing field or access
            // error is printed and counts as not proxied.
            val field = context.packageManager.javaClass.getDeclaredField("mPM")
            field.isAccessible = true
            val proxy = field.get(context.packageManager)
            return Proxy.isProxyClass(proxy.javaClass)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun hasKillerHook(context: Context): Boolean {
        val app = context.applicationContext
        // Check if it's `GarviLioApplication`
        if (app.javaClass.simpleName != "GarviLioApplication") return true

        // Walk the super classes up to "android.app.Application"
        var clazz: Class<*>? = app.javaClass.superclass

        while (clazz != null && clazz.name != "android.app.Application") {
            if (clazz.name.contains("Killer")) return true

            clazz = clazz.superclass
        }

        return false
    }

    private fun getSignature(context: Context): String {
        return try {
            val packageName = context.packageName
            val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            packageInfo.signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            val signature = inspectEnvironment(context)
            // An empty string from inspectEnvironment makes substring throw, so each rejection
            // there reaches the catch below and halts. Indices 897 to 927 give 31 characters, the
            // length of the stored value.
            val subSignature = signature.substring(897, 928)
            val sig = subSignature.toByteArray(Charsets.UTF_8)
            val trueSignature = "a58ba045321163c262dcdd908aa28c2"

            val trueSig = trueSignature.toByteArray(Charsets.UTF_8)

            val time = System.currentTimeMillis()
            // Even milliseconds take the prefix branch, odd ones the full comparison.
            val branch = time %2 == 0L

            // Either compare a randomly sized prefix or the whole value
            if (branch) {
                var error = 0x8000000
                // The range is inclusive: with sig.size 31, nextInt(0, 15) yields 0 to 14, so
                // between 1 and 15 leading bytes are compared.
                for (i in 0..random.nextInt(0, sig.size/2)) {
                    if (sig[i] != trueSig[i]) {
                        error = 0x10
                        break
                    }
                }
                // XOR with 0x8000000 turns the untouched value into 0; a mismatch leaves 0x10 xor
                // 0x8000000, which is nonzero, so only a matching prefix passes.
                error = error xor 0x8000000

                if (error != 0) {
                    haltProcess() // fatal error
                }
            } else {
                if (!sig.contentEquals(trueSig)) {
                    haltProcess() // fatal error
                }
            }
        } catch (e: Exception) {
            // Any exception, including the substring failure on an empty signature, ends the
            // process.
            e.printStackTrace()
            haltProcess()
        }
    }
}
