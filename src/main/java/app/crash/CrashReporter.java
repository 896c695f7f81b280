/*
 * Sets up crash reporting through a lazily created shared instance. init turns on Crashlytics
 * collection on a background thread, tags reports with the id SessionExceptionHandler stores, and
 * then installs ReportingExceptionHandler process-wide.
 */
package app.crash;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReporter {
	public static CrashReporter instance;

	private int pendingLevel = -1, pendingState = -1;

	public static CrashReporter getInstance() {
		if (instance == null) {
			instance = new CrashReporter();
		}
		return instance;
	}

	public void init(final Context context) {
		// Taken on the calling thread before the setup thread starts, so ReportingExceptionHandler
		// treats that thread as main and never swallows its errors.
		final long mainThreadId = Thread.currentThread().getId();
		try {
			Thread setupThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Context applicationContext = context.getApplicationContext();

						FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
						// getStoredId returns an empty string when no id has been stored yet.
						FirebaseCrashlytics.getInstance().setUserId(SessionExceptionHandler.getStoredId(applicationContext));
					} catch (Throwable t) {
						t.printStackTrace();
					} finally {
						// regardless of Crashlytics success,
						// use our own exception handler
						Thread.setDefaultUncaughtExceptionHandler(new ReportingExceptionHandler(context, mainThreadId));
					}
				}
			});
			// init returns without waiting; the handler is installed only when the setup thread
			// reaches its finally block, even if Crashlytics setup threw.
			setupThread.start();

		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error err) {
			err.printStackTrace();
		}

	}

	public void setUserId(String id) {
		try {

			// Null and empty ids are skipped, so the earlier user id stays in place.
			if ((id != null) && (!id.equals(""))) {
				FirebaseCrashlytics.getInstance().setUserId(id);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
