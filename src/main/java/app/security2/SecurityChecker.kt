/*
 * Checks at run time that the app carries the expected signing certificate and ends the process
 * when it does not. verifySignature gets the signature from getSafeSignature. That returns an
 * empty string when the package manager is proxied, when the application class fails the name
 * checks, or when reading throws. An empty string makes the substring call throw, and the catch
 * then ends the process.
 */
package app.security2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

object SecurityChecker {

    private val random = Random(System.currentTimeMillis())

    /**
     * Kills this process and exits the VM. The throw is reached only if exit returns, and it means
     * the function never completes normally.
     */
    private fun killProcess() {
        Process.killProcess(Process.myPid())
        System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    private fun getSafeSignature(context: Context): String {
        try {
            if (isPackageManagerProxied(context)) return ""
            if (hasKillerApplication(context)) return ""
            return readSignature(context)
        } catch (e: Exception) {
            return ""
        }
    }

    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            val packageManager = context.packageManager
            // Reads the private mPM field by reflection. If the field is missing or inaccessible,
            // the exception is printed and the check reports false.
            val mPM = packageManager.javaClass.getDeclaredField("mPM")
            mPM.isAccessible = true
            val mPmObject = mPM.get(packageManager)
            val clazz = mPmObject.javaClass
            if (Proxy.isProxyClass(clazz)) return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun hasKillerApplication(context: Context): Boolean {
        val appContext = context.applicationContext
        // An application class whose simple name differs from the fixed one counts as a hit. So
        // does any superclass below android.app.Application whose name contains Killer.
        if (appContext.javaClass.simpleName != "GarviLioApplication") return true
        var superClass: Class<*>? = appContext.javaClass.superclass
        while (superClass != null) {
            if (superClass.name == "android.app.Application") break
            if (superClass.name.contains("Killer")) return true
            superClass = superClass.superclass
        }
        return false
    }

    private fun readSignature(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first signature is used. An empty signatures array throws, and
            // getSafeSignature turns that into an empty string.
            packageInfo.signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            // Taking characters 674 up to 705, exclusive, gives 31 characters, the same length as
            // the literal below. A shorter signature throws here and ends the process in the
            // catch.
            val signature = getSafeSignature(context).substring(674, 705)

            val bytes = signature.toByteArray(Charsets.UTF_8)
            val bytes2 = "05000382020f003082020a028202010".toByteArray(Charsets.UTF_8)

            // An even millisecond value takes the prefix check, and an odd one takes the full
            // comparison.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a prefix of random length is compared here
                var flags: Int = 0x08000000
                val n = bytes.size / 2
                // With 31 bytes, n is 15, so randomIndex runs from 0 to 14 and the loop compares
                // the first 1 to 15 bytes.
                val randomIndex = random.nextInt(0, n)

                for (i in 0..randomIndex) {
                    if (bytes[i] != bytes2[i]) {
                        flags = 0x00000010
                        break
                    }
                }

                // flags keeps its start value unless a byte differed, so the xor is nonzero only
                // on a mismatch.
                if ((flags xor 0x08000000) != 0) {
                    killProcess()
                }
            } else {
                // Here all 31 bytes must match, and any difference in length also fails.
                if (!Arrays.equals(bytes2, bytes)) {
                    killProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killProcess()
        }
    }
}
