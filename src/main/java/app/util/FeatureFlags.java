/*
 * Resolves boolean and integer feature flags from remote-config strings. It caches each result in
 * ConfigCache.boolValues or NullableIntCache.values, indexed by the flag's ordinal. A non-null
 * cached value is returned without a new lookup until the cache is cleared. resolveBooleanFlag
 * compares the remote string against two encoded constants, and for keys in cachedFlagKeys it
 * keeps a positive value persisted in AppPrefs. getOverrideValue prefers savedOffset when tracking
 * is enabled. The instance methods check app-based flags through InstalledApps.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.flags.InstalledApps;
import app.strings.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class FeatureFlags {
    public static final String FIRST_FLAG_KEY = StringDecoder.decode("EG8ZLhVvBmcCZUlhCGQdbw5kH2dt", "testflag");
    public static final String SECOND_FLAG_KEY = StringDecoder.decode("EG8ZLhNuDXIBaQMuA20OaWw=", "testflag");
    private static FeatureFlags instance;

    private FeatureFlags() {
    }

    public static synchronized FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    public boolean isFirstFlagSet(Context context) {
        return InstalledApps.isEnabled(context, FIRST_FLAG_KEY);
    }

    public boolean isSecondFlagSet(Context context) {
        return InstalledApps.isEnabled(context, SECOND_FLAG_KEY);
    }

    private final static String flagTag = StringDecoder.decode("PnknZQB2DHIqYRNh", "testflag");

    final private static Set<String> cachedFlagKeys = new HashSet<String>();

    /**
     * Set from the debug screen's override field; this stays -1 until a number is entered there.
     */
    public static int savedOffset = -1;

    public static boolean resolveBooleanFlag(Context context, Boolean v, boolean inverted, String key) {
        if (v == null) {
            String enabledValue = StringDecoder.decode("MA==", "testflag");
            String disabledValue = StringDecoder.decode("MQ==", "testflag");
            // The default handed to getStoredValue is enabledValue. With no remote value, a
            // non-inverted flag compares "MA==" to "MQ==" and resolves to false. An inverted flag
            // instead gets "MQ==" and, since that is not equal to "MA==", resolves to true.
            if (inverted) {
                enabledValue = StringDecoder.decode("MQ==", "testflag");
                disabledValue = StringDecoder.decode("MA==", "testflag");
            }
            boolean needUpdate = cachedFlagKeys.contains(key);
            if (needUpdate) {
                // Passing null for both values makes this a plain read; a persisted "MQ==" returns
                // true before any remote lookup.
                String val = AppPrefs.getOrSetString(key, null, null);
                if (StringDecoder.decode("MQ==", "testflag").equals(val)) {
                    return true;
                }
            }
            String value = getStoredValue(context, key, enabledValue);
            if (needUpdate && StringDecoder.decode("MQ==", "testflag").equals(value)) {
                // Persisting the marker keeps the flag true on later calls even if the remote
                // value changes.
                AppPrefs.getOrSetString(key, StringDecoder.decode("MQ==", "testflag"), null);
            }
            if (inverted) {
                // An inverted flag is true for any value except "MA==". A non-inverted flag below
                // is true only for exactly "MQ==".
                v = disabledValue.equals(value) == false;
            }
            else {
                v = disabledValue.equals(value);
            }
        }
        return v;
    }

    public static int resolveIntFlag(Context context, Integer v, int defaultValue, String key) {
        if (v == null) {
            final String value = getStoredValue(context, key, String.valueOf(defaultValue));
            try {
                if (TextUtils.isEmpty(value) == false) {
                    v = Integer.parseInt(value);
                }
            }
            catch (Exception e) {
                // malformed values fall back to the default below
            }
            // Both an empty string and a parse failure leave v null, so defaultValue is used.
            v = v != null ? v : defaultValue;
        }
        return v;
    }

    public static boolean getBooleanFlag(Context context, final FlagKeys flag) {
        int i = flag.ordinal();
        // Writing the result back means later calls skip resolution. Later changes to isInverted
        // do not apply until ConfigCache is refreshed.
        ConfigCache.boolValues[i] = resolveBooleanFlag(context, ConfigCache.boolValues[i], flag.isInverted(context), flag.getKey());
        return ConfigCache.boolValues[i];
    }

    public static int getIntFlag(Context context, final IntFlag flag) {
        return resolveIntFlagValue(context, flag);
    }

    public static int resolveIntFlagValue(Context context, final IntFlag flag) {
        int i = flag.ordinal();
        // Same write-back caching as booleans, but in NullableIntCache, which refreshAll does not
        // clear.
        NullableIntCache.values[i] = resolveIntFlag(context, NullableIntCache.values[i], flag.getDefaultValue(), flag.getKey());
        return NullableIntCache.values[i];
    }

    public static String getStoredValue(Context context, String key, String def) {
        return app.remoteconfig.RemoteConfig.getRemoteString(context, key, def);
    }

    public static int getOverrideValue(Context context) {
        if (AppUtils.isTrackingEnabled()) {
            // -1 marks no entered value, so an entry of -1 cannot itself act as an override.
            if (-1 != savedOffset) {
                return savedOffset;
            }
        }
        return getIntFlag(context, IntFlag.DEFAULT);
    }

    public static void initFlags(Context context) {
        if (!flags.FeatureFlags.isEnabled()) {
            // The boolean cache is rebuilt only when that check is false; cached int flags are
            // kept either way.
            ConfigCache.refreshAll();
        }
    }

    public static boolean isFeatureEnabled(Context context) {
        // Returns false for every context.
        return false;
    }
}
