/*
 * Logs at three levels under a tag fixed per instance. getLogger returns a shared instance tagged
 * with the class's simple name, FirebaseLogger, while the constructor makes loggers with any other
 * tag.
 */
package logging;

import android.util.Log;

/** The analytics bridge's logger: writes to logcat under one tag. */
public class FirebaseLogger {
    private static final FirebaseLogger LOGGER = new FirebaseLogger(FirebaseLogger.class.getSimpleName());

    private final String tag;

    public FirebaseLogger(String tag) {
        this.tag = tag;
    }

    public static FirebaseLogger getLogger() {
        return LOGGER;
    }

    public void verbose(String message) {
        Log.v(tag, message);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
