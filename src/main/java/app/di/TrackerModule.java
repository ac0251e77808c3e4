/*
 * Creates a LifecycleTracker, connects its event stream, then registers the tracker with the
 * application. Each call registers another tracker.
 */
package app.di;

import android.app.Application;

import app.lifecycle.LifecycleTracker;
import app.stream.ConnectableStream;

public class TrackerModule {
    public ConnectableStream provideTracker(Application application) {
        LifecycleTracker tracker = new LifecycleTracker();
        ConnectableStream stream = tracker.getEventStream();
        stream.connect();
        application.registerActivityLifecycleCallbacks(tracker);
        return stream;
    }
}
