package app.util;

import android.content.Context;

import app.flags.FlagStore;
import app.strings.StringDecoder;

public class FeatureFlags {
    public static final String FIRST_FLAG_KEY = StringDecoder.decode("EG8ZLhVvBmcCZUlhCGQdbw5kH2dt", "testflag");
    public static final String SECOND_FLAG_KEY = StringDecoder.decode("EG8ZLhNuDXIBaQMuA20OaWw=", "testflag");
    private static FeatureFlags instance;

    private FeatureFlags() {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    public boolean isFirstFlagSet(Context context) {
        return FlagStore.isEnabled(context, FIRST_FLAG_KEY);
    }

    public boolean isSecondFlagSet(Context context) {
        return FlagStore.isEnabled(context, SECOND_FLAG_KEY);
    }
}
