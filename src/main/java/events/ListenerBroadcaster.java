/*
 * Listeners are kept in a copy-on-write list, so registering during a delivery is allowed. That
 * delivery goes on over the old snapshot, and the new listener sees only later events. Duplicates
 * are not filtered, so a listener registered twice receives each event twice.
 */
package events;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.AnalyticsListener;
import listeners.ListenerRegistrar;

/** Hands every event it receives to each registered listener. */
public class ListenerBroadcaster implements ListenerRegistrar, EventReceiver {
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onEvent(String name, Bundle params) {
        for (AnalyticsListener listener : listeners) {
            listener.onAnalyticsEvent(name, params);
        }
    }
}
