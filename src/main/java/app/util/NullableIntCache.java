package app.util;

public class NullableIntCache {

    /**
     * One slot for each IntFlag before COUNT. null means no value is cached.
     */
    public static Integer[] values = new Integer[IntFlag.COUNT.ordinal()];

    static {
        clearValues();
    }

    public static void clearValues() {
        for (int i = 0; i < values.length; i++) {
            values[i] = null;
        }
    }
}
