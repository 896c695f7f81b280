/*
 * Chooses and applies the app's UI locale from a saved index kept in the preferences that
 * StyledText.getPrefs returns. localeForIndex maps indices 0 to 5 to fixed locales. Any other
 * value, including -1 when nothing is saved, maps to the current device locale if it is listed in
 * supportedLocaleCodes, and otherwise to English. applyLocale pushes that locale into the
 * context's resources and, on N and later, returns a configuration context that callers should use
 * in place of the original. getLocaleIndex and getLocaleValue fall back to the system language
 * when the saved index is out of range.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.GarviLioApplication;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;

public class LocaleUtils {

    /**
     * Single-element flag array that resetLocaleCache clears; saveLocaleIndex clears it before
     * storing a new index.
     */
    private static boolean[] localeChanged = new boolean[1];

    /**
     * Held weakly, so the garbage collector can clear the cached Locale; cacheLocale then falls
     * back.
     */
    private static WeakReference<Locale> cachedLocale;

    /**
     * Codes for indices 0 to 5, in index order. The default branch of localeForIndex also checks a
     * device locale against this list.
     */
    public static final String[] supportedLocaleCodes = new String[]{
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("GnQ=", "testflag"),
            StringDecoder.decode("FXI=", "testflag"),
            StringDecoder.decode("GG8=", "testflag"),
            StringDecoder.decode("GWE=", "testflag"),
            StringDecoder.decode("CWgrVFc=", "testflag")
    };

    /**
     * Per-index keys read by getLocaleValue when useKey is true. That method only indexes below
     * supportedLocaleCodes.length, so only the first six entries are reachable there.
     */
    public static final String[] localeKeys = new String[]{
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("F2U=", "testflag"),
            StringDecoder.decode("FnM=", "testflag"),
            StringDecoder.decode("AXU=", "testflag"),
            StringDecoder.decode("A3QrQlI=", "testflag"),
            StringDecoder.decode("CWgrVFc=", "testflag"),
            StringDecoder.decode("CWgrQ04=", "testflag"),
            StringDecoder.decode("B3I=", "testflag"),
            StringDecoder.decode("Bms=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("EnI=", "testflag"),
            StringDecoder.decode("GnQ=", "testflag"),
            StringDecoder.decode("GWE=", "testflag"),
            StringDecoder.decode("GG8=", "testflag"),
            StringDecoder.decode("FXI=", "testflag"),
            StringDecoder.decode("Gm4=", "testflag"),
            StringDecoder.decode("EHM=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("A2w=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("HWw=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("G2k=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
            StringDecoder.decode("Fm4=", "testflag"),
    };

    /**
     * Mutates the Configuration owned by the context's resources and applies it with
     * updateConfiguration, so existing resource lookups change. On N and later it also sets the
     * locale list and builds a configuration context. If building that context throws, the
     * original context is returned, which still has the updated resources.
     */
    public static Context applyLocale(final Context context) {
        int localeIndex = LocaleUtils.getSavedLocaleIndex(context);
        Locale locale = LocaleUtils.localeForIndex(localeIndex);
        cacheLocale(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        }
        context.getResources().updateConfiguration(config, null);
        Context result = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            try {
                result = context.createConfigurationContext(config);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static Locale getLocale(Context context) {
        final int localeIndex = LocaleUtils.getSavedLocaleIndex(context);
        return LocaleUtils.localeForIndex(localeIndex);
    }

    public static String getLocaleCode(Context context) {
        return getLocaleValue(context, false);
    }

    /**
     * Example: an index of 2 returns supportedLocaleCodes[2], or localeKeys[2] when useKey is set.
     * The out-of-range branch returns supportedLocaleCodes[0] even when useKey is true.
     */
    public static String getLocaleValue(Context context, boolean useKey) {
        int index = getLocaleIndex(context);
        String code = null;
        if (index < 0 || index >= supportedLocaleCodes.length) {
            index = 0;
            code = supportedLocaleCodes[index];
        }
        else {
            code = (useKey == true) ? localeKeys[index] : supportedLocaleCodes[index];
        }
        return code;
    }

    /**
     * A saved -1, or any index past the supported range, is replaced by the system-derived index,
     * which is always between 0 and 5.
     */
    public static int getLocaleIndex(Context context) {
        int index = getSavedLocaleIndex(context);
        if (index < 0 || index >= supportedLocaleCodes.length) {
            index = getLocaleIndexFromSystem(context);
        }
        return index;
    }

    public static Locale getSystemLocale(Context context) {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }
        else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * Defaults to 0 when no comparison matches. The language strings for indices 1 to 4 are the
     * same encoded values localeForIndex uses for those indices, so the result maps back to the
     * matching locale. Index 5 also requires the country code to match.
     */
    public static int getLocaleIndexFromSystem(Context context) {
        Locale locale = getSystemLocale(context);
        String countryCode = locale.getCountry().toLowerCase();
        String languageCode = locale.getLanguage().toLowerCase();
        int localeIndex = 0;
        if (StringDecoder.decode("Fm4=", "testflag").equals(languageCode))
            localeIndex = 0;
        else if (StringDecoder.decode("GnQ=", "testflag").equals(languageCode))
            localeIndex = 1;
        else if (StringDecoder.decode("FXI=", "testflag").equals(languageCode))
            localeIndex = 2;
        else if (StringDecoder.decode("GWE=", "testflag").equals(languageCode))
            localeIndex = 4;
        else if (StringDecoder.decode("GG8=", "testflag").equals(languageCode))
            localeIndex = 3;
        else if (StringDecoder.decode("CWg=", "testflag").equals(languageCode) && countryCode.equals(StringDecoder.decode("B3c=", "testflag")))
            localeIndex = 5;
        return localeIndex;
    }

    /**
     * Builds a new array on each call, holding the same encoded values as supportedLocaleCodes, so
     * callers may modify it without affecting the shared field.
     */
    public static String[] getLanguageCodes() {
        final String[] languageCodes = new String[]{
                StringDecoder.decode("Fm4=", "testflag"),
                StringDecoder.decode("GnQ=", "testflag"),
                StringDecoder.decode("FXI=", "testflag"),
                StringDecoder.decode("GG8=", "testflag"),
                StringDecoder.decode("GWE=", "testflag"),
                StringDecoder.decode("CWgrVFc=", "testflag")
        };
        return languageCodes;
    }

    /**
     * Returns -1 when no index has been stored.
     */
    public static int getSavedLocaleIndex(Context context) {
        final SharedPreferences prefs = StyledText.getPrefs(context);
        return prefs.getInt(StringDecoder.decode("H2EaZwdhDmU=", "testflag"), -1);
    }

    /**
     * Six display names, one per selectable index, rebuilt on each call.
     */
    public static String[] getLocaleNames() {
        final String[] localeNames = new String[]{
                StringDecoder.decode("Nm4TbBtzaA==", "testflag"),
                StringDecoder.decode("OnQVbBthB28=", "testflag"),
                StringDecoder.decode("NXIVbrGnCGlz", "testflag"),
                StringDecoder.decode("npXo6sethZa0", "testflag"),
                StringDecoder.decode("lZfR5u6sgaqe", "testflag"),
                StringDecoder.decode("lLn16dmUjbjD5vGH", "testflag")
        };
        return localeNames;
    }

    public static Locale localeForIndex(final int localeIndex) {
        Locale locale = null;
        switch (localeIndex) {
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = new Locale(StringDecoder.decode("GnQ=", "testflag"));
                break;
            case 2:
                locale = new Locale(StringDecoder.decode("FXI=", "testflag"));
                break;
            case 3:
                locale = new Locale(StringDecoder.decode("GG8=", "testflag"));
                break;
            case 4:
                locale = new Locale(StringDecoder.decode("GWE=", "testflag"));
                break;
            case 5:
                locale = Locale.TAIWAN;
                break;
            default:
                // Default branch: the current locale's language, with its country appended for two
                // specific languages, must appear in supportedLocaleCodes, or English is used
                // instead.
                locale = getCurrentLocale();
                String language = locale.getLanguage();
                if (TextUtils.equals(StringDecoder.decode("A3Q=", "testflag"), language)) {
                    language = StringDecoder.decode("A3Jf", "testflag") + locale.getCountry();
                }
                else if (TextUtils.equals(StringDecoder.decode("CWg=", "testflag"), language)) {
                    language = StringDecoder.decode("CWhf", "testflag") + locale.getCountry();
                }
                boolean isSupported = Arrays.asList(supportedLocaleCodes).contains(language);
                locale = (isSupported ? locale : Locale.ENGLISH);
                break;
        }
        // The chosen language and country are logged only when StyledText.isNotLocked() returns
        // true.
        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logError(StringDecoder.decode("P2EaZwdhDmU7dA5scw==", "testflag"), locale.getLanguage() + StringDecoder.decode("LA==", "testflag") + locale.getCountry());
        }
        return locale;
    }

    /**
     * Prefers the locale held by the application's weak reference, then the first locale of the
     * system resources configuration, then Locale.getDefault. Errors while reading the system list
     * are printed and fall through to the default.
     */
    public static Locale getCurrentLocale() {
        if (GarviLioApplication.getLocaleRef() != null && GarviLioApplication.getLocaleRef().get() != null) {
            return GarviLioApplication.getLocaleRef().get();
        }
        try {
            LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            if (localeList != null && localeList.size() > 0) {
                return localeList.get(0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return Locale.getDefault();
    }

    /**
     * True only when the resolved index is 0, including when the system fallback chose 0.
     */
    public static boolean isEnglish(Context context) {
        return getLocaleCode(context).equals(StringDecoder.decode("Fm4=", "testflag"));
    }

    public static void resetLocaleCache() {
        Arrays.fill(localeChanged, false);
    }

    /**
     * commit writes synchronously, so a following read such as applyLocale already sees the new
     * index; the lint warning for that choice is suppressed.
     */
    @SuppressLint("ApplySharedPref")
    public static void saveLocaleIndex(Context context, int index) {
        LocaleUtils.resetLocaleCache();
        StyledText.getPrefs(context).edit().putInt(StringDecoder.decode("H2EaZwdhDmU=", "testflag"), index).commit();
    }

    /**
     * Compares by identity. A freshly built Locale for indices 1 to 4 differs from the cached one
     * on every call and replaces it, while Locale.ENGLISH or Locale.TAIWAN is reused. A null
     * argument keeps the old value. If that was collected as well, Locale.getDefault is stored and
     * returned.
     */
    private static Locale cacheLocale(Locale locale) {
        final Locale oldLocale = (cachedLocale != null ? cachedLocale.get() : null);
        if (oldLocale != locale && locale != null) {
            cachedLocale = new WeakReference<Locale>(locale);
        }
        else {
            locale = oldLocale;
        }
        if (locale == null) {
            locale = Locale.getDefault();
            cachedLocale = new WeakReference<Locale>(locale);
        }
        return locale;
    }

}
