/*
 * Implementations return a Task that callers can listen on for the outcome.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

/** Records today's heartbeat. */
public interface HeartbeatRegistrar {
    Task<Void> registerHeartBeat();
}
