/*
 * Base for entry-set collections: contains and remove are final and pass straight to abstract
 * entry hooks that subclasses implement.
 */
package unnamed

internal abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : AbstractCollection2<E>() {

    final override fun contains(element: @UnsafeVariance E): Boolean {
        return containsEntry(element)
    }

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    final override fun remove(element: @UnsafeVariance E): Boolean {
        return removeEntry(element)
    }

    abstract fun removeEntry(element: Map.Entry<*,*>): Boolean
}
