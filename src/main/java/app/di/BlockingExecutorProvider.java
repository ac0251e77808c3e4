/*
 * Supplies the blocking Executor from AppExecutors to the injection graph. Each get() reads it
 * afresh from AppExecutors and passes it through Checks.requireProvided; this class stores nothing
 * besides AppExecutors.
 */
package app.di;

import app.inject.Checks;
import app.inject.InstanceFactory;

import java.util.concurrent.Executor;

public final class BlockingExecutorProvider implements InstanceFactory {
    private final AppExecutors executors;

    public BlockingExecutorProvider(AppExecutors appExecutors) {
        this.executors = appExecutors;
    }

    public static BlockingExecutorProvider create(AppExecutors appExecutors) {
        return new BlockingExecutorProvider(appExecutors);
    }

    public static Executor provideBlockingExecutor(AppExecutors appExecutors) {
        return (Executor) Checks.requireProvided(appExecutors.getBlockingExecutor());
    }

    @Override // app.provider.InstanceProvider
    public Executor get() {
        return provideBlockingExecutor(this.executors);
    }
}
