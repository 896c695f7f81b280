/*
 * The throttled sender treats these calls as acknowledgements; the broadcaster relays them to its
 * listeners.
 */
package events;

import android.os.Bundle;

/** Receives an event that Analytics reports back. */
public interface EventReceiver {
    void onEvent(String name, Bundle params);
}
