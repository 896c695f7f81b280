/*
 * Its single abstract method lets a lambda stand in for an implementation.
 */
package listeners;

/** Takes listeners for the events Analytics reports. */
public interface ListenerRegistrar {
    void registerListener(AnalyticsListener listener);
}
