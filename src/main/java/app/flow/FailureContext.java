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

    public FailureContext(Throwable th, Context2 context) {
        this.failure = th;
        this.delegate = context;
    }

    @Override // app.coroutine.Context2
    public Context2.ContextElement get(Context2.ContextKey key) {
        return delegate.get(key);
    }

    @Override // app.coroutine.Context2
    public Object fold(Object r3, BinaryFunction operation) {
        return delegate.fold(r3, operation);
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
