/*
 * Defines an immutable, key-indexed collection of context elements that can be looked up, folded,
 * reduced by key and merged with plus. A single ContextElement acts as a one-entry context, and
 * merging lets elements on the right replace same-key elements on the left.
 */
package app.coroutine

interface CoroutineContext {

    operator fun <E: ContextElement> get(key: ContextKey): E?

    fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R

    operator fun plus(context: CoroutineContext): CoroutineContext {
        if (context == EmptyContext) {
            return this
        }
        return context.fold(this) { acc,  element ->
            val removed = acc.minusKey(element.key)
            // If the removal left nothing, the element alone becomes the accumulator.
            if (removed == EmptyContext) element
            else {
                // The interceptor is always moved to the outermost position.
                val interceptor: Interceptor<*>? = removed[Interceptor.KEY]
                if (interceptor == null) {
                    CombinedContext(removed, element)
                } else {
                    val left = removed.minusKey(Interceptor.KEY)
                    if (left === EmptyContext) {
                        CombinedContext(element, interceptor)
                    } else {
                        CombinedContext(CombinedContext(left, element), interceptor)
                    }
                }
            }
        }
    }

    fun minusKey(key: ContextKey): CoroutineContext

    interface ContextKey

    interface ContextElement : CoroutineContext {

        val key: ContextKey

        /**
         * A lone element answers get, fold and minusKey as a context of one. It returns itself or
         * EmptyContext when the key matches, and otherwise null or itself unchanged.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <E : ContextElement> get(key: ContextKey): E? =
            if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
            operation(initial, this)

        override fun minusKey(key: ContextKey): CoroutineContext =
            if (this.key == key) EmptyContext else this

    }
}
