/*
 * Lazily creates one shared ErrorTracker. Each recorded throwable goes to FirebaseCrashlytics as a
 * non-fatal report.
 */
package app.tracking;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Records a caught throwable with Crashlytics. */
public class ErrorTracker {
    private static ErrorTracker instance;

    /**
     * synchronized, so two threads calling this first at the same time still get the same
     * instance.
     */
    public static synchronized ErrorTracker getInstance() {
        if (instance == null) {
            instance = new ErrorTracker();
        }
        return instance;
    }

    public void record(Context context, Throwable error) {
        FirebaseCrashlytics.getInstance().recordException(error);
    }
}
