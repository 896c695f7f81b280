// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): records the events and
// user properties it is given, in memory, so they can be read back; nothing leaves the machine.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    /** One logged event: its name and parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Any name and bundle are kept as given, whereas the SDK drops events with invalid or
        // reserved names.
        events.add(new Event(name, params));
    }

    public synchronized void setUserProperty(String name, String value) {
        // A null value stays as an entry here, whereas the SDK treats null as clearing the
        // property.
        userProperties.put(name, value);
    }

    /** Read-back: the events logged so far, oldest first. */
    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** Read-back: the user properties set so far. */
    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }
}
