/*
 * Each entry carries a fixed inverted flag, and getName and getKey both give the lower-cased entry
 * name. fromIndex maps a position back to an entry and throws ArrayIndexOutOfBoundsException for
 * any index outside 0 to the ordinal of COUNT.
 */
package app.util;

import android.content.Context;

import java.util.Locale;

/**
 * The on/off Remote Config flags read through FeatureFlags.getBooleanFlag. An entry with an
 * empty name has no remote value and is decided by check. COUNT is last and only sizes the cache.
 */
public enum FlagKeys {
    SHOW_BOTTOM_BANNER(false),
    COUNT(false);

    private final boolean inverted;

    FlagKeys(boolean inverted) {
        this.inverted = inverted;
    }

    public static FlagKeys fromIndex(int index) {
        return values()[index];
    }

    /** The Remote Config key: the entry's name in lower case. */
    public String getName() {
        // Locale.ROOT keeps the lower-casing independent of the device language; for example,
        // SHOW_BOTTOM_BANNER becomes show_bottom_banner.
        return name().toLowerCase(Locale.ROOT);
    }

    public String getKey() {
        return getName();
    }

    /**
     * The context is not read; the result comes only from the constructor argument, which is false
     * for both entries.
     */
    public boolean isInverted(Context context) {
        return inverted;
    }

    /** The value of an entry that has no remote name. */
    public Boolean check(Context context) {
        return false;
    }
}
