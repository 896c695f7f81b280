/*
 * Uncaught exception handler that also manages the stored id CrashReporter uses as the Crashlytics
 * user id. The id is kept in device-protected shared preferences and is set to a random long on
 * the first construction that finds none. Every uncaught error is reported first. One known error
 * on non-main threads is then swallowed, and all others go to the previous default handler.
 */
package app.crash;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import app.strings.StringDecoder;

import app.util.StyledText;

public class SessionExceptionHandler implements Thread.UncaughtExceptionHandler{

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private long mainThreadId;

	public SessionExceptionHandler(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The constructing thread counts as main, so errors on it always reach the default
		// handler.
		mainThreadId = Thread.currentThread().getId();
		if (getStoredId(context).equals("")) {
			// Runs only while no id is stored. nextLong can be negative, giving ids such as "-42".
			storeId(context,""+new Random().nextLong());
		}
	}

	public static SharedPreferences getPrefs(Context context) {
		return StyledText.getDeviceProtectedContext(context, StringDecoder.decode("NGwbYhNs","testflag")).getSharedPreferences(StringDecoder.decode("NGwbYhNs","testflag"),0);
	}

	public static String getStoredId (Context context) {
		return getPrefs(context).getString(StringDecoder.decode("Em4GXwd1AGQ=","testflag"),"");
	}

	public static void storeId (Context context, String serviceId) {
		getPrefs(context).edit().putString(StringDecoder.decode("Em4GXwd1AGQ=","testflag"),serviceId).apply();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {

		// Reporting comes before the swallow check, so even swallowed errors are reported.
		app.util.CrashReporter.reportError(t.getName(), e);

		//a known error on other threads is swallowed instead of crashing the app.
		if ((e != null) && (t.getId() != mainThreadId) && (e.getStackTrace() != null) && (e.getStackTrace().length > 0)) {
			String stackLine = e.getStackTrace()[0].toString();

			if (stackLine.contains(StringDecoder.decode("EG8ZLhVvBmcCZUlhCGQdbw5kH2dfcw==","testflag")) && (e.getMessage() != null) && (e.getMessage().contains(StringDecoder
					.decode("IWUHdR50GiAGYRFlRmEDcgJhVXkSYjplGiAWZXQ=","testflag")))) {
				return;
			}
		}

		defaultHandler.uncaughtException(t, e);

	}
}
