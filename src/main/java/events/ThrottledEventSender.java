/*
 * Wraps another logger and sends through it one event at a time. logEvent holds a lock for the
 * whole send, so concurrent callers queue. It arms a one-shot latch, forwards the event, blocks
 * until onEvent counts the latch down or the timeout passes, then clears it. onEvent takes no
 * lock, so it can arrive from another thread while logEvent waits, and an event arriving while no
 * latch is armed is ignored.
 */
package events;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends one event at a time: after each logEvent it waits, up to the timeout, for Analytics to report an event back
 * through onEvent before the next one may be sent.
 */
public class ThrottledEventSender implements EventLogger, EventReceiver {
    private final EventLogger delegate;
    private final int timeout;
    private final TimeUnit timeUnit;
    private final Object lock = new Object();
    private volatile CountDownLatch echo;

    public ThrottledEventSender(EventLogger delegate, int timeout, TimeUnit timeUnit) {
        this.delegate = delegate;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        synchronized (lock) {
            // Armed before delegating, so an echo that arrives during the delegate call is not
            // missed.
            echo = new CountDownLatch(1);
            delegate.logEvent(name, params);
            try {
                echo.await(timeout, timeUnit);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            echo = null;
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
        // Copied to a local, so the null check and countDown use the same latch even if logEvent
        // clears the field in between.
        CountDownLatch latch = echo;
        if (latch != null) latch.countDown();
    }
}
