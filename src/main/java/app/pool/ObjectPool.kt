/*
 * A fixed-capacity stack of reusable objects: release pushes an object and acquire pops the most
 * recently released one.
 */
package app.pool

open class ObjectPool(maxSize: Int) : Pool {

    private var size: Int = 0
    /**
     * A non-positive maxSize throws before the array is built.
     */
    private val items: Array<Any?> = Array(if (maxSize > 0) maxSize else throw IllegalArgumentException("The max pool size must be > 0")) { null }

    private fun containsItem(instance: Any) = items.any { it === instance }

    override fun release(instance: Any): Boolean {
        // Duplicates are found by identity with a linear scan and throw. A full pool returns
        // false, so maxSize 1 already holding a rejects b.
        if (containsItem(instance)) throw IllegalStateException("Already in the pool!")
        if (size < items.size) {
            items[size++] = instance
            return true
        }
        return false
    }

    override fun acquire(): Any? {
        // Clears the popped slot so the pool keeps no reference to the object it hands out; an
        // empty pool returns null.
        return if (size > 0) items[--size].also { items[size] = null } else null
    }

}
