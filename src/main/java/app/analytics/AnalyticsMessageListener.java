/*
 * Unpacks analytics connector messages into an event name and a params bundle, then forwards them
 * to one of two receivers chosen by the params' "_o" value. Messages without a bundle or a name
 * are dropped, and so are events whose chosen receiver has not been set.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import events.EventReceiver;

import logging.FirebaseLogger;

import java.util.Locale;

/**
 * Connects callbacks from the Analytics SDK to the appropriate handler.
 *
 */
class AnalyticsMessageListener implements AnalyticsConnector.AnalyticsConnectorListener {
  /**
   * Null until its setter runs; forwardEvent silently drops events meant for a null receiver.
   */
  private EventReceiver defaultReceiver;
  private EventReceiver clxReceiver;

  @Override
  public void onMessageTriggered(int messageId, Bundle bundle) {
    FirebaseLogger.getLogger()
        .verbose(
            String.format(
                Locale.US,
                "Analytics listener received message. ID: %d, Extras: %s",
                messageId,
                bundle));

    if (bundle == null) {
      return;
    }

    String eventName = bundle.getString("name");

    if (eventName == null) {
      return;
    }

    Bundle params = bundle.getBundle("params");
    if (params == null) {
      // An empty bundle lets routeEvent call getString without a null check, so a named event
      // without params goes to the default receiver.
      params = new Bundle();
    }

    routeEvent(eventName, params);
  }

  private static void forwardEvent(EventReceiver receiver, String name, Bundle params) {
    if (receiver == null) {
      return;
    }

    receiver.onEvent(name, params);
  }

  private void routeEvent(String name, Bundle params) {
    // Force events that are coming from CLX onto the CLX receiver.
    EventReceiver receiver =
        "clx".equals(params.getString("_o"))
            ? clxReceiver
            : defaultReceiver;

    forwardEvent(receiver, name, params);
  }

  public void setDefaultReceiver(EventReceiver defaultDestination) {
    this.defaultReceiver = defaultDestination;
  }

  public void setClxReceiver(EventReceiver clxDestination) {
    this.clxReceiver = clxDestination;
  }
}
