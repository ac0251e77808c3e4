/*
 * A CoroutineContext that carries a Throwable alongside a wrapped context. get, fold, plus and
 * minusKey all forward to the wrapped context, so the results of plus and minusKey are plain
 * wrapped-context results and no longer carry the failure.
 */
package app.flow;

import app.coroutine.CoroutineContext;
import app.function.BinaryFunction;

public final class FailureContext implements CoroutineContext {
    public final Throwable failure;
    private final CoroutineContext delegate;

    public FailureContext(Throwable failure, CoroutineContext context) {
        this.failure = failure;
        this.delegate = context;
    }

    @Override // app.coroutine.CoroutineContext
    public CoroutineContext.ContextElement get(CoroutineContext.ContextKey key) {
        return delegate.get(key);
    }

    @Override // app.coroutine.CoroutineContext
    public Object fold(Object initial, BinaryFunction operation) {
        return delegate.fold(initial, operation);
    }

    @Override // app.coroutine.CoroutineContext
    public CoroutineContext plus(CoroutineContext context) {
        return delegate.plus(context);
    }

    @Override // app.coroutine.CoroutineContext
    public CoroutineContext minusKey(CoroutineContext.ContextKey key) {
        return delegate.minusKey(key);
    }
}
