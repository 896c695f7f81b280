/*
 * A lazily built singleton whose report method passes straight to Analytics.logException;
 * getInstance is synchronized, so threads racing on first use share one instance.
 */
package app.errors;

import android.content.Context;

import app.analytics.Analytics;

/** Reports caught errors; the same report as {@link Analytics#logException}. */
public class ErrorHandler {
    private static ErrorHandler instance;

    public static synchronized ErrorHandler getInstance() {
        if (instance == null) {
            instance = new ErrorHandler();
        }
        return instance;
    }

    public void report(Context context, String tag, Throwable error, boolean logAsEvent) {
        Analytics.logException(context, tag, error, logAsEvent);
    }
}
