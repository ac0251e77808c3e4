/*
 * One shared zero-length Continuation array, for returning nothing without allocating.
 */
package app.flow;

import app.coroutine.Continuation;

public abstract class EmptyContinuations {
    public static final Continuation[] EMPTY_ARRAY = new Continuation[0];
}
