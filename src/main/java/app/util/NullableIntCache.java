package app.util;

public class NullableIntCache {

    /**
     * One slot for each Category before COUNT. null means no value is cached.
     */
    public static Integer[] values = new Integer[Category.COUNT.ordinal()];

    static {
        clearValues();
    }

    public static void clearValues() {
        for (int i = 0; i < values.length; i++) {
            values[i] = null;
        }
    }
}
