/*
 * Provides a lazily created shared Random, seeded from the time elapsed since boot. The public
 * constructor still allows separate instances, each with its own seed.
 */
package app.util;

import android.os.SystemClock;

import java.util.Random;

public class RandomProvider {
    private static RandomProvider instance;
    private Random random;

    public static synchronized RandomProvider getInstance() {
        if (instance == null) {
            instance = new RandomProvider();
        }
        return instance;
    }

    public RandomProvider() {
        random = new Random(SystemClock.elapsedRealtime());
    }

    /**
     * Always returns the singleton's Random, never that of a separately constructed instance.
     */
    public static Random getRandom() {
        return getInstance().random;
    }
}
