package app.storage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import garvilio.adventuresync.pokewalker.provider.GarvilioProvider
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import app.strings.StringDecoder
import text.StringUtils

/**
 * Per-user cache files. The user directory is chosen from the last Google sign-in account.
 */
object CacheFiles {

    private val TAG = StringDecoder.decode("P28XYR5DCGMGZS9lCnAKcg==", "testflag")

    /**
     * The file is opened in append mode, so existing content stays. An IOException is printed and
     * not passed on, so the caller cannot tell whether the write happened.
     */
    private fun appendToFile(context: Context, fileName: String, content: String) {
        var fos: FileOutputStream? = null
        try {
            // fileName is an absolute path, so append through the file directly
            fos = FileOutputStream(fileName, true)
            fos.write(StringUtils.toBytes(content))

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            fos?.close()
        }
    }

    /**
     * Get path to cache directory for current signed-in user.
     *
     * @param context
     * @return Path to cache directory for current signed-in user.
     */
    fun getUserCacheDir(context: Context): String {
        // Last signed-in Google account
        val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(context)
        // With no signed-in account, a fixed fallback name is used. All signed-out sessions
        // therefore share one directory.
        val uid: String = account?.id ?: StringDecoder.decode("F2USYQdsdA==", "testflag")

        return resolveCacheDir(context, uid)
    }

    private fun resolveCacheDir(context: Context, uid: String): String {

        val garvilioContext: Context = GarvilioProvider.getProtectedContext(context)
        val writingPermissionGranted: Boolean = androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("Em4Qch1pDS4eZRVtD3McaQhuH1dgSQtFK0U9VDZSOkE/XydUPVIoR0U=", "testflag")
        ) == PackageManager.PERMISSION_GRANTED
        // API 29 is the level where scoped storage applies, so shared external storage is used
        // only below it.
        val androidVersionUseScopedStorage: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        // The branches are tried in order. On API 29+ the external cache is used if present,
        // otherwise the internal cache. Below 29, shared storage is used only with write
        // permission and a matching storage state, otherwise the internal cache.
        val cache: File?
        if (androidVersionUseScopedStorage && garvilioContext.externalCacheDir != null) {
            // Android API version 29 and higher: app-specific external cache
            cache = File(
                garvilioContext.externalCacheDir!!.absoluteFile.toString() + StringDecoder.decode("XGQVdBMv", "testflag") + uid + "/"
            )
        } else if (!androidVersionUseScopedStorage && writingPermissionGranted && Environment.getExternalStorageState() == StringDecoder.decode("Hm8BbgZlZA==", "testflag")) {
            // Android API version below 29 with write permission: shared external storage
            cache = File(
                Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("XEQRZht0RmQPdAYv", "testflag") + uid + "/"
            )
        } else {
            // Otherwise fall back to the internal cache
            cache = File(
                garvilioContext.cacheDir.absolutePath + StringDecoder.decode("XGQVdBMv", "testflag") + uid + "/"
            )
        }
        // The results of mkdirs are not checked, so the path is returned even when the directory
        // could not be created.
        if (!cache.exists()) {
            cache.mkdirs()
            if (!cache.isDirectory) {
                cache.mkdirs()
            }
        }
        return cache.absolutePath
    }

    /**
     * Save cache file.
     *
     * @param context
     * @param content Content of cache file.
     * @param type    Type of cache filename.
     */
    fun saveCacheFile(context: Context, content: String, type: CacheType) {
        // The path depends on the current account, so after a switch the same type resolves to a
        // different file.
        val localPath: String = StoragePaths.localPath(context, type)

        val localFile: File = File(localPath)
        // For an existing file, POINTS and RATE_RECORD are replaced and APPENDED is appended to. A
        // missing file is written whole for any type.
        if (localFile.exists()) {
            when (type) {
                CacheType.POINTS, CacheType.RATE_RECORD -> {
                    localFile.delete()
                    writeFile(localFile, content)
                }

                CacheType.APPENDED -> appendToFile(context, localPath, content)
                else -> {}
            }
        }else{
            writeFile(localFile, content)
        }
    }

    /**
     * Read a file.
     *
     * @param filePath Path of the file to read.
     * @return Content of the file as String.
     */
    fun readFile(filePath: String): String {
        val file: File = File(filePath)

        // Only read file if it exists
        if (!file.exists()) {
            // A missing file and an empty file both yield "", so callers cannot tell them apart.
            return ""
        }

        // Use BufferedReader to read from file
        var fis: FileInputStream? = null
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        val sb: StringBuilder = StringBuilder()

        try {
            fis = FileInputStream(file)
            inputStreamReader = InputStreamReader(fis)
            bufferedReader = BufferedReader(inputStreamReader)

            // Read the content as it is, line breaks included
            val buffer = CharArray(8 * 1024)
            var read: Int
            while ((bufferedReader.read(buffer).also { read = it }) != -1) {
                sb.append(buffer, 0, read)
            }
        } catch (e: IOException) {
            // On a read error, nothing is returned rather than part of the file.
            e.printStackTrace()
            sb.setLength(0)
        } finally {
            // Close resources
            fis?.close()
            bufferedReader?.close()
            inputStreamReader?.close()
        }
        return sb.toString()
    }

    /**
     * Write file on disk with specified content.
     *
     * @param file    Path to file to write to.
     * @param content Content to set as file content.
     */
    private fun writeFile(file: File, content: String) {
        try {
            // This is not append mode, so any previous content is replaced. use closes the stream
            // even when write throws.
            FileOutputStream(file).use { fos -> fos.write(StringUtils.toBytes(content)) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
