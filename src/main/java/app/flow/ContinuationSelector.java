/*
 * A matches test decides which objects apply; select returns the continuations for such an object.
 */
package app.flow;

import app.coroutine.Continuation;

public abstract class ContinuationSelector {
    public abstract boolean matches(Object obj);

    public abstract Continuation[] select(Object obj);
}
