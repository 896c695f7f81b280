/*
 * Checks at runtime that the app is signed with the expected certificate and ends its own process
 * otherwise. verifyIntegrity reads the signature through getSafeSignature. That helper returns an
 * empty string when the package manager is a dynamic proxy, when the application class is not the
 * expected one, or when any error occurs. An empty or short result makes the slice throw, which
 * also leads to killSelf.
 */
package integrity2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

import java.lang.reflect.Proxy

import kotlin.random.Random
import kotlin.system.exitProcess

object IntegrityGuard {
    private val seed: Random = Random(System.currentTimeMillis())

    /**
     * Kills the process by pid, with exitProcess as a fallback; the Nothing return type lets
     * callers use it in any branch.
     */
    private fun killSelf(): Nothing {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun getSafeSignature(context: Context): String {
        try {
            if (isProxiedPackageManager(context)) return ""
            if (hasKillerApplication(context)) return ""
            return getSignature(context)
        } catch (_: Exception) {
            return ""
        }
    }

    private fun isProxiedPackageManager(context: Context): Boolean {
        try {
            // Reads the package manager's private mPM field by reflection; if it holds a Proxy
            // instance, calls are being intercepted, and reflection errors count as not proxied.
            val field = context.packageManager.javaClass.getDeclaredField("mPM")
            field.setAccessible(true)
            if (Proxy.isProxyClass(field[context.packageManager].javaClass)) return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun hasKillerApplication(context: Context): Boolean {
        val app = context.applicationContext
        // The application class must have exactly this simple name; its superclasses up to
        // android.app.Application are then scanned for any name containing Killer.
        if (app.javaClass.simpleName != "GarviLioApplication") return true
        var cls: Class<*>? = app.javaClass.superclass
        do {
            if (cls == null) break
            if ("android.app.Application" == cls.name) break
            if (cls.name.contains("Killer")) return true
            cls = cls.superclass
        } while (cls != null)
        return false
    }

    private fun getSignature(context: Context): String {
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            val signatures = packageInfo.signatures
            // Only the first signer is used, in hex form; an empty array throws here, and
            // getSafeSignature turns that into an empty string.
            return signatures[0].toCharsString()
        } catch (_: PackageManager.NameNotFoundException) {
            return ""
        }
    }

    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            // compares a fixed slice of the signing certificate with the expected value
            val sign = getSafeSignature(context).substring(2347, 2378).toByteArray()
            val target = "11ed4248af80775bdae22e548b6f19f".toByteArray()
            // Clock parity sends about half the calls here. For example, 31 bytes give half 15 and
            // r in 0..14, so only 1 to 15 leading bytes are compared.
            if (System.currentTimeMillis() % 2 == 0L) {
                val half = sign.size / 2
                val i = 0
                val r = seed.nextInt(i, half)
                var index = 0
                while (true) {
                    if (index > r) break
                    // if sign differs, self destruct
                    if (sign[index] != target[index]) killSelf()
                    index += 1
                }
            } else {
                // integrity check
                if (!sign.contentEquals(target)) killSelf()
            }
        } catch (e: Exception) {
            // Any exception, including the out-of-range substring, also ends the process.
            e.printStackTrace()
            killSelf()
        }
    }
}
