/*
 * Writes diagnostic output either to logcat or to one log file in a cache subfolder. logDebug and
 * logError reach logcat only while DeviceState reports the device unlocked, and debug output also
 * needs the consent flag. appendLog goes through getLogFile, which calls ensureLogFile to create
 * the file, or to recreate it once it passes about 1000 KiB. It then appends a timestamp line
 * followed by the text.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import app.consent.ConsentFlags;
import app.device.DeviceState;
import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.provider.GarvilioProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DebugLogger {
    private static DebugLogger instance;

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory() + StringDecoder.decode("XFMAZQJUG2ENawJySWMdYRRoLw==", "testflag");
    }

    /**
     * Lazily creates one shared instance; the method lock keeps two threads from each creating
     * one.
     */
    public static synchronized DebugLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger();
        }
        return instance;
    }

    private DebugLogger() {
    }

    public static String getCacheDirPath(Context context) {
        context = GarvilioProvider.Companion.getProtectedContext(context);
        File file = new File(context.getCacheDir().getAbsolutePath() + StringDecoder.decode("XGMGYQFoLw==", "testflag"));
        if (!file.exists()) {
            file.mkdirs();
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
        return file.getAbsolutePath();
    }

    public void logDebug(String message, String content) {
        if (ConsentFlags.Companion.getCanShowForm() && !DeviceState.isLocked()) {
            // Concatenating with an empty string turns a null content into the text null instead
            // of passing null to Log.
            Log.d(message, "" + content);
        }
    }

    public void logError(String message, String content) {
        if (!DeviceState.isLocked()) {
            Log.e(message, "" + content);
        }
    }

    public void ensureLogFile(Context context) throws IOException {
        File file = new File(getCacheDirPath(context) + StringDecoder.decode("XGMGYQFoR2wBZw==", "testflag"));
        if (!file.exists()) {
            file.createNewFile();
        }
        else {
            FileInputStream fis = new FileInputStream(file);
            int logSize = fis.available();
            fis.close();
            //logSize > 1M
            if (((logSize / 1024.0) > 1000D)) {
                file.delete();
                file.createNewFile();
            }
        }
    }

    public String timestamp() {
        Time time = new Time();
        time.setToNow();
        int year = time.year;
        // Time.month counts from 0, so January becomes 1. Fields are not zero-padded, so minute 5
        // is written as 5.
        int month = time.month + 1;
        int day = time.monthDay;
        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;
        return year + StringDecoder.decode("LQ==", "testflag") + month + StringDecoder.decode("LQ==", "testflag") + day + " " + hour + StringDecoder.decode("Og==", "testflag") + minute + StringDecoder.decode("Og==", "testflag") + second;
    }

    /**
     * An I/O error while creating or trimming is only printed and the File is still returned, so
     * appendLog may then fail to open it.
     */
    public File getLogFile(Context context) {
        try {
            ensureLogFile(context);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return new File(getCacheDirPath(context) + StringDecoder.decode("XGMGYQFoR2wBZw==", "testflag"));
    }

    /**
     * Synchronized on the instance so concurrent appends do not interleave. Each entry starts on a
     * new line with the timestamp, and every exception is swallowed.
     */
    public synchronized void appendLog(Context context, String string) {
        try {
            File logfile = getLogFile(context);
            String timeStamp = "\r\n" + timestamp() + StringDecoder.decode("Xi0+", "testflag");
            try (FileOutputStream fos = new FileOutputStream(logfile, true)) {
                fos.write(timeStamp.getBytes());
                fos.write(string.getBytes());
                fos.flush();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
