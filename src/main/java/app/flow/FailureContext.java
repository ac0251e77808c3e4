package app.flow;

import app.coroutine.Context2;
import app.function.BinaryFunction;

/**
 * Carries a failure beside a context; every operation goes to the delegate, so plus and minusKey
 * return contexts without the failure.
 */
public final class FailureContext implements Context2 {
    public final Throwable failure;
    private final Context2 delegate;

    public FailureContext(Throwable failure, Context2 context) {
        this.failure = failure;
        this.delegate = context;
    }

    @Override // app.coroutine.Context2
    public Context2.ContextElement get(Context2.ContextKey key) {
        return delegate.get(key);
    }

    @Override // app.coroutine.Context2
    public Object fold(Object initial, BinaryFunction operation) {
        return delegate.fold(initial, operation);
    }

    @Override // app.coroutine.Context2
    public Context2 plus(Context2 context) {
        return delegate.plus(context);
    }

    @Override // app.coroutine.Context2
    public Context2 minusKey(Context2.ContextKey key) {
        return delegate.minusKey(key);
    }
}
