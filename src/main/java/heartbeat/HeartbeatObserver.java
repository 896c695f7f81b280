package heartbeat;

/** Marker for components that consume heartbeats; heartbeats are recorded only while one is registered. */
public interface HeartbeatObserver {
}
