/*
 * Reads and writes one app-wide SharedPreferences file that is not tied to any account. The file
 * is opened lazily and held in a WeakReference. Because getPrefs never returns null here, the
 * getters read it directly. The typed getters and putters catch failures and return fixed
 * fallbacks. getOrSetInt, getOrSetString and containsKey have no try, so a type mismatch in them
 * reaches the caller. The getOrSet methods double as plain reads when defValue is null, which is
 * how FeatureFlags reads a stored value.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.strings.StringDecoder;

import garvilio.adventuresync.pokewalker.GarviLioApplication;

import java.lang.ref.WeakReference;

public class AppPrefs {
    private static WeakReference<SharedPreferences> refPrefs;

    // Stores defValue when given and different from the stored one; returns the resulting value.
    public static int getOrSetInt(String key, Integer defValue, int actualValue) {
        SharedPreferences prefs = getPrefs();
        // actualValue is only the fallback for a missing key. With 3 stored, getOrSetInt(k, 5, 0)
        // writes 5 and returns 5, and getOrSetInt(k, null, 0) returns 3. With the key missing,
        // getOrSetInt(k, null, 0) returns 0.
        int value = prefs.getInt(key, actualValue);
        if (defValue == null) {
            return value;
        } else {
            // defValue is unboxed here, so the write happens only when the numbers differ, which
            // saves a redundant apply.
            if (defValue != value) {
                prefs.edit().putInt(key, defValue).apply();
            }

            return defValue;
        }
    }

    public static String getOrSetString(String key, String defValue, String actualValue) {
        SharedPreferences prefs = getPrefs();
        // With both arguments null this is a plain read that returns null for a missing key.
        String value = prefs.getString(key, actualValue);
        if (defValue == null) {
            return value;
        } else {
            // A missing key leaves value null, and equals(null) is false, so defValue gets
            // written.
            if (!defValue.equals(value)) {
                prefs.edit().putString(key, defValue).apply();
            }

            return defValue;
        }
    }

    public static boolean containsKey(String key) {
        SharedPreferences prefs = getPrefs();
        return prefs.contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = getPrefs();
        boolean validValue = false;

        try {
            validValue = prefs.getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure, such as a non-boolean stored under key, gives false even when
            // defValue is true.
            return false;
        }

        return validValue;
    }

    public static SharedPreferences getPrefs() {
        SharedPreferences prefs = null;
        if (null != refPrefs) {
            prefs = refPrefs.get();
        }

        if (null == prefs) {
            // This is the same encoded expression that begins AccountPrefs' file name.
            prefs = GarviLioApplication.Companion.requireAppContext().getSharedPreferences(StringDecoder.decode("AHArZBdmAHQ=", "testflag"), Context.MODE_PRIVATE);
            refPrefs = new WeakReference(prefs);
        }

        return prefs;
    }

    public static int getIntOr(String key, int defValue) {
        SharedPreferences prefs = getPrefs();

        try {
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            // On a read failure the result is -1, not defValue.
            return -1;
        }
    }

    public static long getLongOr(String key, long defValue) {
        SharedPreferences prefs = getPrefs();

        try {
            return prefs.getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    public static String getString(String key) {
        return getStringOr(key, "");
    }

    public static String getStringOr(String key, String defValue) {
        SharedPreferences prefs = getPrefs();

        try {
            return prefs.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = getPrefs();

        try {
            prefs.edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putInt(String key, int value) {
        SharedPreferences prefs = getPrefs();

        try {
            prefs.edit().putInt(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences prefs = getPrefs();

        try {
            prefs.edit().putLong(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = getPrefs();

        try {
            prefs.edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
