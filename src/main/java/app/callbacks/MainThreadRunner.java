/*
 * Runs each task on the Android main thread by posting it to a Handler bound to the main Looper,
 * so execute returns before the task runs.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import app.handlers.HandlerFactory;

public class MainThreadRunner implements Dispatcher.TaskRunner {
    private final Handler mainHandler;

    public MainThreadRunner(){
        mainHandler = HandlerFactory.create(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
