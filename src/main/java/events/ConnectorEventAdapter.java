/*
 * Adapts an AnalyticsConnector to EventLogger, passing each name and parameter bundle through
 * unchanged under one fixed origin.
 */
package events;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/** Logs events to the analytics connector under the Crashlytics ("clx") origin. */
public class ConnectorEventAdapter implements EventLogger {
    private final AnalyticsConnector connector;

    public ConnectorEventAdapter(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
