/*
 * Abstract iterable of non-null elements with size, indexed set and a get that can return null.
 */
package unnamed

internal abstract class MutableIndexedList<T : Any> : Iterable<T> {
    abstract fun size(): Int
    abstract operator fun set(index: Int, value: T)
    abstract operator fun get(index: Int): T?
    abstract override fun iterator(): Iterator<T>
}
