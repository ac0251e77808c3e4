/*
 * An ExceptionHandler that never handles: it rethrows the given HandlerException unchanged, with
 * no wrapping.
 */
package app.util;

import app.handler.ExceptionHandler;
import app.handler.HandlerException;

import kotlin.coroutines.Continuation;

public final class ThrowingFunction implements ExceptionHandler {
    @Override
    public Object handle(HandlerException param, Continuation aContinuation) {
        // rethrow never returns; the outer throw only satisfies the compiler.
        throw ThrowingFunction.<RuntimeException>rethrow(param);
    }

    // Throws the exception without declaring it, the way Kotlin does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
