/*
 * Pairs each entry's lower-cased key with a fallback int. DEFAULT and COUNT fall back to 0, and
 * the other entries use their own values, such as 24 for COOLDOWN_HOURS.
 */
package app.util;

import java.util.Locale;

/**
 * The whole-number Remote Config flags read through FeatureFlags.getIntFlag, each with the value
 * used when the remote one is missing or unreadable. COUNT is last and only sizes the cache.
 */
public enum IntFlag {
    DEFAULT(0),
    DAILY_REWARD_AMOUNT(10),
    LAUNCH_LIMIT(3),
    COOLDOWN_HOURS(24),
    RATING_ENABLED(1),
    COUNT(0);

    private final int defaultValue;

    IntFlag(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    /** The Remote Config key: the entry's name in lower case. */
    public String getKey() {
        // Locale.ROOT keeps keys independent of the device language; for example,
        // DAILY_REWARD_AMOUNT always becomes daily_reward_amount.
        return name().toLowerCase(Locale.ROOT);
    }
}
