package heartbeat;

import com.google.android.gms.tasks.Task;

/** Records today's heartbeat. */
public interface HeartbeatFlusher {
    Task<Void> flushHeartbeats();
}
