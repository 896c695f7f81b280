/*
 * Stores key-value settings separately for each signed-in Google account. Every getter and putter
 * goes through getPrefs, which looks up the last signed-in account, opens a SharedPreferences file
 * named after that account, and keeps it in a WeakReference for reuse. When no account is signed
 * in, getPrefs returns null. Readers then return fixed fallback values, and writers do nothing
 * because the null access throws inside their try and is caught. The cached file is reused without
 * checking which account is signed in, so clearCache must run before the next call can reach a
 * different account's file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.strings.StringDecoder;

import garvilio.adventuresync.pokewalker.GarviLioApplication;

import java.lang.ref.WeakReference;

public class AccountPrefs {
    private static WeakReference<SharedPreferences> refPrefs = null;

    public static void clearCache() {
        // Dropping the reference makes the next getPrefs rebuild the file name from whichever
        // account is signed in then.
        refPrefs = null;
    }

    public static void remove(String key) {
        SharedPreferences prefs = getPrefs();
        try {
            // With no signed-in account, prefs is null; the NullPointerException is caught here,
            // so the call quietly changes nothing. apply writes to disk asynchronously.
            prefs.edit().remove(key).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean contains(String key) {
        SharedPreferences prefs = getPrefs();
        // Without a signed-in account this reports false instead of throwing.
        if (prefs != null) {
            return prefs.contains(key);
        } else {
            return false;
        }
    }

    /**
     * Returns null when no account is signed in. The file name joins decoded constant parts with
     * acct.getId(), giving each account its own file.
     */
    public static SharedPreferences getPrefs() {
        GarviLioApplication.Companion companion = GarviLioApplication.Companion;
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(companion.requireAppContext());
        if (null == acct) {
            return null;
        } else {
            SharedPreferences prefs = null;
            // The garbage collector may clear the referent, so a null from get() also falls
            // through to reopening the file.
            if (null != refPrefs) {
                prefs = refPrefs.get();
            }
            if (null == prefs) {
                String file_name = StringDecoder.decode("AHArZBdmAHQ=", "testflag") + StringDecoder.decode("Xw==", "testflag") + acct.getId();
                prefs = companion.requireAppContext().getSharedPreferences(file_name, Context.MODE_PRIVATE);
                refPrefs = new WeakReference(prefs);
            }

            return prefs;
        }
    }

    public static int getInt(String key) {
        // A missing key gives -1, but with no signed-in account the result is 0, from getIntOr.
        return getIntOr(key, -1);
    }

    public static int getIntOr(String key, int defValue) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            // With no account this returns 0, not defValue, so getIntOr("k", 5) yields 0 in that
            // case.
            return 0;
        } else {
            try {
                defValue = prefs.getInt(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
                // A stored value of another type makes getInt throw ClassCastException, which ends
                // here as 0.
                return 0;
            }
            return defValue;
        }
    }

    public static long getLong(String key) {
        return getLongOr(key, -1L);
    }

    public static long getLongOr(String key, long defValue) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            // The fallbacks differ: 0L when no account is signed in, but -1L when the read itself
            // fails.
            return 0L;
        } else {
            try {
                defValue = prefs.getLong(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
                return -1L;
            }
            return defValue;
        }
    }

    public static String getString(String key) {
        return getStringOr(key, "");
    }

    public static String getStringOr(String key, String defValue) {
        SharedPreferences prefs = getPrefs();

        try {
            // With no account, prefs is null, and the caught exception returns "" rather than
            // defValue.
            return prefs.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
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
