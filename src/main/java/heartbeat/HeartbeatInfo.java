package heartbeat;

import com.google.android.gms.tasks.Task;

/** Gives the stored heartbeats as one encoded header value. */
public interface HeartbeatInfo {
    Task<String> getHeartbeatHeader();
}
