/*
 * Manages the app's cache and data folders on disk. It resolves an internal and an external cache
 * subfolder, creates them on demand and deletes them recursively. When no external cache exists,
 * the external one falls back to the internal root. Both getters first pass the context through
 * getProtectedContext before touching storage. clearCacheAsync and copyFileAsync start a new
 * background thread on each call and report nothing back, so callers cannot wait for or observe
 * completion. All deletion goes through deletePath, which sends a file to deleteFile and a folder
 * to the recursive deleteDirectory.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.GarviLioApplication;
import garvilio.adventuresync.pokewalker.provider.GarvilioProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheUtils {
    private static final String sharedKeyName = StringDecoder.decode("NWkYZSd0AGxz", "testflag");
    public static final String cacheFolderName = StringDecoder.decode("F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWmYabBFwAG8faQplcg==", "testflag");

    /**
     * Uses the application context so the thread holds no Activity; when that is null nothing is
     * deleted. The internal folder is removed first. Without external storage both getters resolve
     * to the same path, so the second exists check fails and the deletion runs only once.
     */
    public static void clearCacheAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context appContext = context.getApplicationContext();
                if (appContext != null) {
                    File internalPath = getInternalCacheDir(appContext);
                    File externalPath = getExternalCacheDir(appContext);
                    if (internalPath != null && internalPath.exists()) {
                        deletePath(internalPath.getAbsolutePath());
                    }
                    if (externalPath != null && externalPath.exists()) {
                        deletePath(externalPath.getAbsolutePath());
                    }
                }
            }
        }).start();
    }

    /**
     * A missing or null source is skipped silently. I/O errors are only printed, so a partly
     * written destination file can remain.
     */
    public static void copyFileAsync(final File fileSrc, final File fileDest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                FileInputStream in = null;
                try {
                    if (fileSrc != null && fileSrc.exists()) {
                        File tempDir = fileDest.getParentFile();
                        if (tempDir != null && !tempDir.exists()) {
                            // mkdirs can return false when another thread created the folder
                            // meanwhile, so the copy is abandoned only when the folder still does
                            // not exist afterwards.
                            if (!tempDir.mkdirs() && !tempDir.exists()) {
                                return;
                            }
                        }
                        in = new FileInputStream(fileSrc);
                        // Streams in 8 KiB chunks and writes only the count that read actually
                        // filled; for example, a 10,000-byte file is copied as 8192 bytes and then
                        // 1808 bytes.
                        byte[] buffer = new byte[8192];
                        out = new FileOutputStream(fileDest);
                        int count = -1;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.flush();
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output close.
                    try {
                        if (in != null) {
                            in.close();
                        }
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        if (out != null) {
                            out.close();
                        }
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes depth-first: files are removed directly, subfolders by recursion, and the folder
     * itself last, because File.delete fails on a non-empty directory. It stops at the first entry
     * that cannot be removed and returns false, leaving the rest in place. It also returns false
     * when the path is missing or is not a directory. An empty directory skips the loop and is
     * deleted at once.
     */
    public static boolean deleteDirectory(String path) {
        // File drops a trailing separator when normalising, so adding it does not change which
        // file is addressed.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            boolean flag = true;
            // listFiles returns null on an I/O error; that case is treated like an empty folder,
            // and the final delete decides the result.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        flag = deleteFile(files[i].getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    }
                    else {
                        flag = deleteDirectory(files[i].getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    }
                }
            }
            if (!flag) {
                return false;
            }
            try {
                if (file.exists()) {
                    return file.delete();
                }
                return false;
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns false for a directory or a missing path, so directories must go through
     * deleteDirectory or deletePath.
     */
    public static boolean deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                return file.delete();
            }
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing path returns false without touching anything.
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path);
        }
        else {
            return deleteDirectory(path);
        }
    }

    /**
     * The subfolder is not created here; use ensureInternalCacheDir when it must exist.
     */
    public static File getInternalCacheDir(Context context) {
        context = GarvilioProvider.Companion.getProtectedContext(context);
        return new File(context.getCacheDir().getAbsolutePath() + StringDecoder.decode("XGYRZRZiCGMFLw==", "testflag"));
    }

    /**
     * Uses the external cache root only when it exists. Otherwise it returns the same subfolder
     * under the internal cache root, so both getters can yield one path.
     */
    public static File getExternalCacheDir(Context context) {
        context = GarvilioProvider.Companion.getProtectedContext(context);
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.exists()) {
            externalCacheDir = new File(externalCacheDir.getAbsolutePath() + StringDecoder.decode("XGYRZRZiCGMFLw==", "testflag"));
        }
        else {
            externalCacheDir = new File(context.getCacheDir().getAbsolutePath() + StringDecoder.decode("XGYRZRZiCGMFLw==", "testflag"));
        }
        return externalCacheDir;
    }

    /**
     * On Q and later with an external cache directory, no runtime permission is checked. Otherwise
     * a null context maps to -100, which never equals PERMISSION_GRANTED (0), so the result is
     * false.
     */
    public static boolean hasStoragePermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getExternalCacheDir() != null) {
            //Q及以上，沙盒不限制权限
            return true;
        }
        else {
            return (context != null ? ContextCompat.checkSelfPermission(context,
                    StringDecoder.decode("Em4Qch1pDS4eZRVtD3McaQhuH1dgSQtFK0U9VDZSOkE/XydUPVIoR0U=", "testflag"))
                    : -100) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns the absolute path of a fixed subfolder inside the app's external files directory and
     * creates that folder as a side effect.
     */
    public static String getDefaultDataPath() {
        return getExternalFilesDirPath(StringDecoder.decode("EHIVc2g=", "testflag"));
    }

    /**
     * The second mkdirs retries once if the first did not leave a directory. The File is returned
     * whether or not creation succeeded, so callers should check it.
     */
    public static File ensureInternalCacheDir(final Context context) {
        File file = getInternalCacheDir(context);
        if (file != null && !file.exists()) {
            file.mkdirs();
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public static File ensureExternalCacheDir(final Context context) {
        File file = getExternalCacheDir(context);
        if (file != null && !file.exists()) {
            file.mkdirs();
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Works from the application instance rather than a passed context. If getExternalFilesDir
     * returns null, File ignores the null parent and the result is the relative path dirName.
     */
    public static String getExternalFilesDirPath(String dirName) {
        File dir = new File(GarviLioApplication.Companion.getInstance().getExternalFilesDir(null), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dir.getAbsolutePath();
    }
}
