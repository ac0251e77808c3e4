/*
 * Supplies the lifecycle event stream to the injection graph. Each get() takes the Application
 * from applicationProvider, then calls TrackerModule.provideTracker, which builds, connects and
 * registers a new LifecycleTracker. Repeated get() calls therefore register more than one tracker;
 * the result passes through Checks.requireProvided.
 */
package app.di;

import android.app.Application;

import app.inject.Checks;
import app.inject.InstanceFactory;
import app.provider.InstanceProvider;
import app.stream.ConnectableStream;

public final class TrackerProvider implements InstanceFactory {
    private final TrackerModule module;
    private final InstanceProvider applicationProvider;

    public TrackerProvider(TrackerModule trackerModule, InstanceProvider applicationProvider) {
        this.module = trackerModule;
        this.applicationProvider = applicationProvider;
    }

    public static TrackerProvider create(TrackerModule trackerModule, InstanceProvider applicationProvider) {
        return new TrackerProvider(trackerModule, applicationProvider);
    }

    public static ConnectableStream provideTracker(TrackerModule trackerModule, Application application) {
        return (ConnectableStream) Checks.requireProvided(trackerModule.provideTracker(application));
    }

    @Override // app.provider.InstanceProvider
    public ConnectableStream get() {
        // The application provider's result is cast to Application, so it must supply one.
        return provideTracker(this.module, (Application) this.applicationProvider.get());
    }
}
