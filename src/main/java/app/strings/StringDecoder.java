/*
 * A helper with only static members: the private constructor blocks instances, and decode's key
 * parameter has no effect on the result.
 */
package app.strings;

/**
 * Stand-in for the app's string decoder: it decodes nothing and returns the text unchanged.
 * Keys, actions and extras built from the same text stay consistent with each other; where a hidden
 * string must equal an outside name (a system service, a pattern, a permission), that call fails or
 * does nothing.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String text, String key) {
        // So decode(s, "testflag") yields s itself, and equal inputs always give equal outputs.
        return text;
    }
}
