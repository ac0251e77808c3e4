// Stand-in for Firebase's FirebaseCrashlytics: the crash log and user id stay in this process.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> logs = new ArrayList<>();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    public synchronized void setUserId(String identifier) {
        this.userId = identifier == null ? "" : identifier;
    }

    public synchronized void recordException(Throwable throwable) {
        logs.add(String.valueOf(throwable));
    }

    /** The user id the reports are keyed by. */
    public synchronized String getUserId() {
        return userId;
    }
}
