/*
 * registerListener ignores every listener given to it, so none of them receive events through this
 * sink.
 */
package listeners;

/** The registrar used until the analytics connector is available: it registers nothing (AnalyticsBridge keeps the listeners for later). */
public class PendingListenerSink implements ListenerRegistrar {
    @Override
    public void registerListener(AnalyticsListener listener) {
    }
}
