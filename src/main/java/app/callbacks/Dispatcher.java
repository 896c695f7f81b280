/*
 * Serves only as a namespace for TaskRunner; the private constructor stops instances from being
 * made.
 */
package app.callbacks;

/** Holds the task-runner contract that MainThreadRunner fulfils. */
public final class Dispatcher {
    /** Runs a task, possibly on another thread. */
    public interface TaskRunner {
        void execute(Runnable runnable);
    }

    private Dispatcher() {
    }
}
