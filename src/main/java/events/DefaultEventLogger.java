/*
 * Writes a single debug line naming the event; the parameters are ignored and nothing is sent.
 */
package events;

import android.os.Bundle;

import logging.FirebaseLogger;

/** The logger used while no analytics connector is available: events are dropped. */
public class DefaultEventLogger implements EventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        FirebaseLogger.getLogger().debug("Skipping logging event " + name + ": analytics not available.");
    }
}
