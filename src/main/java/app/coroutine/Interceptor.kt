/*
 * Declares the context element that wraps and releases continuations, stored under its companion
 * KEY. Its get and minusKey also accept keys of type AbstractContextKey.
 */
package app.coroutine

import app.coroutine.CoroutineContext.ContextElement
import app.coroutine.CoroutineContext.ContextKey

interface Interceptor<S> : ContextElement {

    companion object KEY : ContextKey

    fun interceptContinuation(continuation: Continuation<S>): Continuation<S>

    fun releaseInterceptedContinuation(continuation: Continuation<S>)

    @Suppress("UNCHECKED_CAST")
    override fun <E: ContextElement> get(key: ContextKey): E? {
        // An AbstractContextKey matches only if isSubKey accepts KEY and tryCast yields a value;
        // any other key must be KEY itself, compared by identity.
        return if (key is AbstractContextKey<*>) {
            if (key.isSubKey(this.key)) key.tryCast(this) as? E
            else null
        } else {
            if (KEY === key) this as E
            else null
        }
    }

    override fun minusKey(key: ContextKey): CoroutineContext {
        return if (key is AbstractContextKey<*>) {
            // Removal follows the same match rule as get, giving EmptyContext on a match and this
            // otherwise.
            if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyContext
            else this
        } else {
            if (KEY === key) EmptyContext
            else this
        }
    }
}
