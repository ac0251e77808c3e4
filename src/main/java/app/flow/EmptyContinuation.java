/*
 * A single shared continuation whose context is EmptyContext. resumeWith ignores every value it
 * receives, so resuming it has no effect.
 */
package app.flow;

import app.coroutine.CoroutineContext;
import app.coroutine.Continuation;
import app.coroutine.EmptyContext;

final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();
    private static final CoroutineContext EMPTY_CONTEXT = EmptyContext.INSTANCE;

    private EmptyContinuation() {
    }

    @Override // app.coroutine.Continuation
    public CoroutineContext getContext() {
        return EMPTY_CONTEXT;
    }

    @Override // app.coroutine.Continuation
    public void resumeWith(Object value) {
    }
}
