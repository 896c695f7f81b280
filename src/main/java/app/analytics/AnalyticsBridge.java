/*
 * Holds analytics event logging and listener registration in swappable delegates until the
 * deferred analytics connector arrives. The constructor starts waiting on the Deferred at once.
 * Until then, listeners go to the pending sink and are also remembered in a list, and events go to
 * the default logger. When the connector appears, onConnectorReady registers one message listener,
 * replays the remembered listeners into a broadcaster, and swaps both delegates under the object
 * lock. The lambdas from getEventLogger and getListenerRegistrar read the current delegate on
 * every call, so they keep working after the swap.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import events.ConnectorEventAdapter;
import events.DefaultEventLogger;
import events.EventLogger;
import events.ListenerBroadcaster;
import events.ThrottledEventSender;

import listeners.AnalyticsListener;
import listeners.ListenerRegistrar;
import listeners.PendingListenerSink;

import logging.FirebaseLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Defers event logging and listener registration until the analytics connector becomes
 * available.
 *
 */
public class AnalyticsBridge {
  private final Deferred<AnalyticsConnector> connectorProvider;
  private volatile ListenerRegistrar analyticsSink;
  /**
   * Read by logEvent without the lock, so volatile is what makes the swap in onConnectorReady
   * visible to logging threads.
   */
  private volatile EventLogger eventLogger;
  /**
   * Guarded by this. It only grows while analyticsSink is still a PendingListenerSink, and its
   * contents are copied into the broadcaster at swap time.
   */
  private final List<AnalyticsListener> pendingListeners;

  public AnalyticsBridge(Deferred<AnalyticsConnector> connectorProvider) {
    this(connectorProvider, new PendingListenerSink(), new DefaultEventLogger());
  }

  public AnalyticsBridge(
      Deferred<AnalyticsConnector> connectorProvider,
      ListenerRegistrar pendingListenerSink,
      EventLogger defaultLogger) {

    this.connectorProvider = connectorProvider;
    this.analyticsSink = pendingListenerSink;
    this.pendingListeners = new ArrayList<>();
    this.eventLogger = defaultLogger;

    // Runs last because the callback reads the fields assigned above.
    listenForConnector();
  }

  private void listenForConnector() {
    connectorProvider.whenAvailable(this::onConnectorReady);
  }

  private void onConnectorReady(Provider<AnalyticsConnector> handle) {
    FirebaseLogger.getLogger().debug("AnalyticsConnector now available.");
    final AnalyticsConnector analyticsConnector = handle.get();

    ConnectorEventAdapter eventAdapter = new ConnectorEventAdapter(analyticsConnector);
    AnalyticsMessageListener messageListener = new AnalyticsMessageListener();

    AnalyticsConnector.AnalyticsConnectorHandle connectorListener =
        registerCrashlyticsListener(analyticsConnector, messageListener);
    // Null means neither origin could be registered. The delegates are then never swapped, so
    // events stay with the default logger and listeners stay with the pending sink.
    if (connectorListener != null) {
      FirebaseLogger.getLogger().debug("Registered Firebase Analytics listener.");

      ListenerBroadcaster broadcaster = new ListenerBroadcaster();
      ThrottledEventSender throttlingSubscriber =
          new ThrottledEventSender(eventAdapter, 500, TimeUnit.MILLISECONDS);

      // Same lock as addListener, so no listener is registered while the sink is being swapped.
      synchronized (this) {
        // Register any already-registered listeners with the broadcaster.
        for (AnalyticsListener listener : pendingListeners) {
          broadcaster.registerListener(listener);
        }

        // The message listener was registered before these setters run, so messages that arrive in
        // between are dropped by its null-receiver check.
        messageListener.setDefaultReceiver(broadcaster);
        messageListener.setClxReceiver(throttlingSubscriber);

        analyticsSink = broadcaster;
        eventLogger = throttlingSubscriber;
      }
    } else {
      FirebaseLogger.getLogger()
          .warn(
              "Could not register Firebase Analytics listener; a listener is already registered.");
    }
  }

  /**
   * Tries the "clx" origin first and falls back to "crash". It returns null only when both
   * registrations return null, and it warns when only the fallback succeeds.
   */
  private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(
      AnalyticsConnector analyticsConnector, AnalyticsMessageListener messageListener) {

    AnalyticsConnector.AnalyticsConnectorHandle reg =
            analyticsConnector.registerAnalyticsConnectorListener(
                "clx",
                messageListener);

    if (reg == null) {
      FirebaseLogger.getLogger()
              .debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
      reg = analyticsConnector.registerAnalyticsConnectorListener(
              "crash",
              messageListener);

      if (reg != null) {
        FirebaseLogger.getLogger()
                .warn(
                        "A new version of the Google Analytics for Firebase SDK is now available. "
                                + "For improved performance and compatibility with Crashlytics, please "
                                + "update to the latest version.");
      }
    }

    return reg;
  }

  public EventLogger getEventLogger() {
    // Returns a method reference rather than the current logger, so a caller that keeps it reaches
    // the throttled sender after the swap.
    return this::logEvent;
  }

  private void logEvent(String name, Bundle bundle) {
    eventLogger.logEvent(name, bundle);
  }

  public ListenerRegistrar getListenerRegistrar() {
    return this::addListener;
  }

  private void addListener(AnalyticsListener listener) {
    synchronized (this) {
      // A listener added before the swap lands in both the pending sink and the list, and later
      // reaches the broadcaster through the replay loop. After the swap it goes straight to the
      // broadcaster.
      if (analyticsSink instanceof PendingListenerSink) {
        pendingListeners.add(listener);
      }

      analyticsSink.registerListener(listener);
    }
  }
}
