package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs one named event with one value to Firebase Analytics.
 */
public class Analytics {
    private static Analytics instance;

    private final FirebaseAnalytics firebaseAnalytics;

    private Analytics(Context context) {
        // The application context is used so the singleton never holds an activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads get one instance; only the first caller's context is used.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    public void logEvent(String name, String value) {
        Bundle params = new Bundle();
        // The single value always goes under Param.VALUE, whatever the event name.
        params.putString(FirebaseAnalytics.Param.VALUE, value);
        firebaseAnalytics.logEvent(name, params);
    }
}
