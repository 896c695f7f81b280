/*
 * Implemented by the connector adapter, the fallback logger and the throttled sender.
 */
package events;

import android.os.Bundle;

/** Logs a named event with its parameters. */
public interface EventLogger {
    void logEvent(String name, Bundle params);
}
