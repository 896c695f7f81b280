/*
 * Checks that the installed package is signed with the expected certificate and ends the process
 * when it is not. getSafeSignature yields the first signature as hex text, or an empty string when
 * the package manager is a reflection proxy, when the application class chain looks altered, or
 * when a lookup throws. verifyIntegrity slices that text, compares it with an embedded value and
 * calls killProcess on a mismatch or any exception.
 */
package app.verify

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

object SignatureIntegrityChecker {
    /**
     * Terminates this pid; System.exit and the throw are reached only if killProcess returns, so
     * control never comes back.
     */
    private fun killProcess() {
        Process.killProcess(Process.myPid())
        System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    /**
     * Clock-seeded once on first access; used only to pick how many bytes the prefix check covers.
     */
    private val key = Random(System.currentTimeMillis())

    private fun getSafeSignature(context: Context): String {
        return try {
            when {
                isPackageManagerProxied(context) -> ""
                hasKillerHook(context) -> ""
                else -> getSignatureString(context)
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Fetches the hidden mPM field through reflection and reports whether it is a dynamic Proxy.
     * Any reflective failure is logged and treated as no proxy.
     */
    private fun isPackageManagerProxied(context: Context): Boolean {
        return try {
            val pmField =
                context.packageManager.javaClass.getDeclaredField("mPM")
            pmField.isAccessible = true
            val packageManager = pmField.get(context.packageManager)
            if (Proxy.isProxyClass(packageManager.javaClass)) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun hasKillerHook(context: Context): Boolean {
        val app = context.applicationContext

        // An unexpected application class name alone makes the check fail.
        if (app::class.java.simpleName != "GarviLioApplication") {
            return true
        }
        var clazz = app::class.java.superclass

        // Climbs superclasses until android.app.Application or null and flags any class name
        // containing Killer.
        while (clazz != null && clazz.name != Application::class.java.name) {
            if (clazz.name.contains("Killer")) {
                return true
            }
            clazz = clazz.superclass
        }
        return false
    }

    private fun getSignatureString(context: Context)  = try {
        val packageInfo =
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
        // Only signatures[0] is used, as hex text.
        packageInfo.signatures[0].toCharsString()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun verifyIntegrity(context: Context){
        try {
            val signature = getSafeSignature(context)
            // Throws on an empty or short signature, which leads to killProcess; the 31-character
            // slice matches the length of desiredSignature.
            val signatureString = signature.substring(1528, 1559)
            val desiredSignature = "6b8481ed7eae665ba7793b37e9ef5e4"

            val sigBytes = signatureString.toByteArray()
            // With 31 ASCII bytes, nextInt(0, 15) gives 0 to 14, so the prefix branch compares
            // between 1 and 15 leading bytes.
            val desiredBytes = desiredSignature.toByteArray()
            // Either a random-length prefix or the whole slice is compared
            val isSignatureCorrect = if(System.currentTimeMillis() % 2 == 0L) {
                (0..key.nextInt(0, sigBytes.size / 2)).fold(true) { acc, it ->  acc && sigBytes[it] == desiredBytes[it]}

            } else Arrays.equals(desiredBytes, sigBytes)
            if(!isSignatureCorrect)
                killProcess()
        } catch (e: Exception){
            e.printStackTrace()
            killProcess()
        }
    }
}
