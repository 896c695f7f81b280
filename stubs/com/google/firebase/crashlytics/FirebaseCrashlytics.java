// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served): records the exceptions,
// custom keys, log lines and user id it is given, in memory, so they can be read back; nothing leaves the machine.
// On start it installs an uncaught-exception handler that records the exception and passes it on to the previous one.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, String> keys = new HashMap<>();
    private final List<String> logs = new ArrayList<>();
    private String userId;
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            recordException(error);
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Only stored: recording never checks it, while the real SDK holds back reports while
        // collection is off.
        collectionEnabled = enabled;
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void recordException(Throwable throwable) {
        // A null throwable is stored like any other, while the real SDK logs a warning and ignores
        // it.
        exceptions.add(throwable);
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    /** Read-back: the exceptions recorded so far, oldest first. */
    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    /** Read-back: the custom keys set so far. */
    public synchronized Map<String, String> getCustomKeys() {
        return new HashMap<>(keys);
    }

    /** Read-back: the log lines so far. */
    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    /** Read-back: the last user id set, or null. */
    public synchronized String getUserId() {
        return userId;
    }

    /** Read-back: whether collection was turned on. */
    public synchronized boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
