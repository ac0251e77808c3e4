/*
 * Supplies the background Executor from AppExecutors to the injection graph. Each get() call asks
 * AppExecutors again and passes the result through Checks.requireProvided; this class keeps no
 * cached value.
 */
package app.di;

import app.inject.Checks;
import app.inject.InstanceFactory;

import java.util.concurrent.Executor;

public final class BackgroundExecutorProvider implements InstanceFactory {
    private final AppExecutors executors;

    public BackgroundExecutorProvider(AppExecutors appExecutors) {
        this.executors = appExecutors;
    }

    public static BackgroundExecutorProvider create(AppExecutors appExecutors) {
        return new BackgroundExecutorProvider(appExecutors);
    }

    public static Executor provideBackgroundExecutor(AppExecutors appExecutors) {
        return (Executor) Checks.requireProvided(appExecutors.getBackgroundExecutor());
    }

    @Override // app.provider.InstanceProvider
    public Executor get() {
        return provideBackgroundExecutor(this.executors);
    }
}
