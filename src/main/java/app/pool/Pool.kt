package app.pool

/** A pool of reusable instances. */
interface Pool {
    /**
     * The nullable return type lets it return null; callers must handle that.
     */
    fun acquire(): Any?

    fun release(instance: Any): Boolean
}
