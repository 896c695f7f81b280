/*
 * Checks at runtime that the app runs as built and ends the process otherwise. verifyIntegrity
 * gets a signature string from detectTampering, which returns empty if the PackageManager looks
 * proxied or the Application class is not the expected one. It then compares a fixed slice of that
 * string with a stored fragment. A mismatch or any thrown exception leads to killApp.
 */
package app.security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object IntegrityGuard{



    private fun killApp(){
        // killProcess normally ends the process; exitProcess follows in case control returns.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun detectTampering(context: Context):String {
        try {
            if(isHookedPackageManager(context))
                return ""
            if(hasKillerSuperclass(context))
                return ""
            return getSignature(context)
        }
        catch (e:Exception) {

        }
        return ""
    }

    private val seed = Random(System.currentTimeMillis())

    private fun isHookedPackageManager(context: Context):Boolean {
        try {
            val pm = context.packageManager
            // Reads the private mPM field by reflection; if it holds a dynamic proxy, package
            // manager calls are being intercepted.
            pm::class.java.getDeclaredField("mPM").apply {
                isAccessible = true
                return Proxy.isProxyClass(get(pm)::class.java)
            }
        }
        catch (e:Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun hasKillerSuperclass(context: Context):Boolean {
        val app = context.applicationContext
        val name = "GarviLioApplication"
        // An application class with any other simple name counts as tampering.
        if (app::class.java.simpleName != name) return true
        app::class.java.superclass?.let {
            var clz:Class<*>? = it
            // Walks superclasses up to android.app.Application, flagging any class whose name
            // contains Killer; the walk also stops when it reaches null.
            while (clz != null) {
                if (clz.name == "android.app.Application")
                    break
                if (clz.name.contains("Killer"))
                    return true
                clz = clz.superclass
            }
        }
        return false
    }

    private fun getSignature(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
                .signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }


    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try{
        // Kept inside the try so that a failing check, such as substring on a string too short,
        // also ends the process.
        val sig = detectTampering(context)
        // Characters 978 through 1008 give 31 bytes, the same length as trueHash.
        val testHash = sig.substring(978,1009).toByteArray()
        val trueHash = "3163a224d04a12b2a1d70541d4240aa".toByteArray()
        var equals = false
        // On even milliseconds, nextInt(0, 15) picks a last index from 0 to 14, so between 1 and
        // 15 leading bytes must match. Otherwise all 31 bytes are compared.
        if (System.currentTimeMillis() % 2 == 0L) {
            // Compares only a randomly sized prefix of the signature fragment
            for (i in 0..seed.nextInt(0, testHash.size/2)) {
                if (testHash[i]!= trueHash[i]){
                    equals = false
                    break
                }
                equals = true
            }
        } else {
            equals = Arrays.equals(trueHash,testHash)
        }
        if(!equals){
            killApp()
        }
        }catch (e:Exception){
            e.printStackTrace()
            killApp()
        }
    }

}
