/*
 * Caches one nullable boolean per FlagKeys entry before COUNT. refreshAll clears every slot and
 * fills only flags with an empty name, using check(null). All other slots stay null until
 * FeatureFlags.getBooleanFlag resolves and stores them.
 */
package app.util;

import android.text.TextUtils;

public class ConfigCache {
    public static Boolean[] boolValues;
    public static Callback[] callbacks;

    static {
        FlagKeys count = FlagKeys.COUNT;
        boolValues = new Boolean[count.ordinal()];
        callbacks = new Callback[count.ordinal()];
        refreshAll();
    }

    public static void refreshAll() {
        for(int i = 0; i < boolValues.length; ++i) {
            boolValues[i] = null;
            callbacks[i] = null;
            FlagKeys flag = FlagKeys.fromIndex(i);
            if (TextUtils.isEmpty(flag.getName())) {
                boolValues[i] = flag.check(null);
            }
        }

    }

    interface Callback {
    }
}
