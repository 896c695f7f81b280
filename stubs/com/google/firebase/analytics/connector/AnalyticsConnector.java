// Stand-in for com.google.firebase.analytics.connector.AnalyticsConnector (firebase-measurement-connector, not
// served): the interface through which other SDKs log events to Analytics and listen for its messages.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    interface AnalyticsConnectorListener {
        void onMessageTriggered(int id, Bundle extras);
    }

    interface AnalyticsConnectorHandle {
        void unregister();
    }

    void logEvent(String origin, String name, Bundle params);

    /** Returns null when a listener is already registered for the origin. */
    AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener);
}
