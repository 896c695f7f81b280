/*
 * Uncaught exception handler that lets certain known errors on non-main threads pass without
 * crashing and hands everything else to the handler that was default when it was built. Each check
 * compares the top stack frame or the message with a decoded constant string.
 */
package app.crash;

import android.content.Context;

import app.strings.StringDecoder;


public class ReportingExceptionHandler implements Thread.UncaughtExceptionHandler{

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private long mainThreadId;
	
	public ReportingExceptionHandler(Context context, long mainThreadId) {
		this.context = context;
		// Captured before this handler is installed, so the previous default handler keeps
		// receiving every error not dropped here.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.mainThreadId = mainThreadId;
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {

		//certain known errors on other threads are swallowed instead of crashing the app.
		if ((e != null) && (t.getId() != mainThreadId) && (e.getStackTrace() != null) && (e.getStackTrace().length > 0)) {
			String stackLine = e.getStackTrace()[0].toString();

			// A RuntimeException whose message equals this string exactly is dropped without any
			// report.
			if ((e instanceof RuntimeException) && (StringDecoder.decode("J2UHdFJDG2EdaIO46+XbqYG6gw==","testflag").equals(e.getMessage()) )) {
				return;
			}

			//this one is still reported, but does not crash the app
			if (stackLine.contains(StringDecoder.decode("EG8ZLhVvBmcCZUlhCGQdbw5kH2dfcw==","testflag")) && (e.getMessage() != null) && (e.getMessage().contains(StringDecoder
					.decode("IWUHdR50GiAGYRFlRmEDcgJhVXkSYjplGiAWZXQ=","testflag")))) {
				app.util.CrashReporter.reportError(t.getName(), e);
				return;
			}
		}
		
		defaultHandler.uncaughtException(t, e);
		
	}

	
}
