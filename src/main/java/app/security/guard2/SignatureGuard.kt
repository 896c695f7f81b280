/*
 * Ends the process unless a 31-character slice of the app's first signing certificate, in its
 * char-string form, matches a fixed string. The signature is read only when the package manager's
 * internal mPM field is not a dynamic proxy and the application class passes the name checks.
 * Otherwise an empty string is used, which makes the substring throw and so also ends the process.
 */
package app.security.guard2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import kotlin.random.Random

object SignatureGuard {
    /**
     * Seeded from the clock; it picks how many leading bytes the short comparison checks.
     */
    private val random = Random(System.currentTimeMillis())
    /**
     * Kills this process, then exits; the throw runs only if both calls return.
     */
    private fun killProcess() {
        Process.killProcess(Process.myPid())
        System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    /**
     * Any exception raised by the checks also yields an empty string.
     */
    private fun getSafeSignature(ctx: Context): String {
        try {
            if (isProxiedPackageManager(ctx)) {
                return ""
            }
            if (hasKillerHook(ctx)) {
                return ""
            }
            return getSignature(ctx)
        } catch (ignored: Exception) {
        }
        return ""
    }

    /**
     * Returns false when the field cannot be read, so the signature is still read in that case.
     */
    private fun isProxiedPackageManager(ctx: Context): Boolean {
        try {
            val mPM_FIELD = ctx.packageManager.javaClass.getDeclaredField("mPM")
            mPM_FIELD.setAccessible(true)
            val mPM = mPM_FIELD.get(ctx.packageManager)
            return Proxy.isProxyClass(mPM.javaClass)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * True when the application's simple class name differs from the expected one, or when any
     * superclass below Application has "Killer" in its name.
     */
    private fun hasKillerHook(ctx: Context): Boolean {
        val appContext = ctx.applicationContext
        if (appContext.javaClass.simpleName != "GarviLioApplication") {
            return true
        }
        var superClass: Class<*>? = appContext.javaClass.getSuperclass()
        while (superClass != null && superClass.name != "android.app.Application") {
            if (superClass.name.contains("Killer")) {
                return true
            }
            superClass = superClass.getSuperclass()
        }
        return false
    }

    /**
     * A missing package leaves the result empty.
     */
    private fun getSignature(ctx: Context): String {
        var sign = ""
        try {
            val info = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
            sign = StringBuilder().append(info.signatures[0].toCharsString()).toString()
        }
        catch (ignored: PackageManager.NameNotFoundException) {
        }
        return sign
    }

    @JvmStatic
    fun verify(ctx: Context) {
        try {
            // A signature shorter than 1740 characters throws here; the catch below then ends the
            // process.
            val sign = getSafeSignature(ctx).substring(1709, 1740).toByteArray()
            val goods = "159742610fc220faee8ab0203010001".toByteArray()
            // On even milliseconds, end is drawn from 0 to 14, because nextInt excludes 31/2 = 15,
            // so between 1 and 15 leading bytes are compared. result keeps 0x8000000 only if all
            // of them match, which makes the xor zero. On odd milliseconds all 31 bytes must
            // match.
            if (System.currentTimeMillis() % 2 == 0L) {
                // compare only a prefix of random length within the first half
                val end = random.nextInt(0, sign.size / 2)
                var result = 0x8000000
                for (i in 0..end) {
                    if (sign[i] != goods[i]) {
                        result = 16
                        break
                    }
                }
                if ((result xor 0x8000000) != 0) {
                    killProcess()
                }
            } else {
                if (!goods.contentEquals(sign)) {
                    killProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killProcess()
        }
    }
}
