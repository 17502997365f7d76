/*
 * Exposes the keys of a MapEntryStore as a mutable collection view. Lookups, iteration, size,
 * removal and clear all go straight to the store, while adding keys is rejected. Bulk removals
 * check that the store is mutable before running the inherited implementation.
 */
package unnamed

internal class MapKeySet<E>(val backing: MapEntryStore<E, *>) : AbstractCollection2<E>() {

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun add(element: E): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<E>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: E): Boolean {
        return backing.containsKey(element)
    }

    override fun iterator(): MutableIterator<E> {
        return backing.keysIterator()
    }

    override fun remove(element: E): Boolean {
        // Any non-negative result from removeKey counts as a successful removal.
        return backing.removeKey(element) >= 0
    }

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override val size: Int
        get() = backing.size
}
