/*
 * Presents a MapEntryStore's entries as a mutable set view: size, lookups, iteration, removal and
 * clear go straight to the store, so changes made through either one show in the other, while
 * adding is refused.
 */
package unnamed

internal class MapEntrySetView<K, V>(
    private val backing: MapEntryStore<K, V>
) : AbstractEntrySet<MutableMap.MutableEntry<K, V>, K, V>() {

    override val size: Int
        get() = backing.size

    override fun contains2(element: Map.Entry<K, V>): Boolean = backing.containsEntry(element)
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = backing.entriesIterator()
    override fun remove2(element: Map.Entry<*, *>): Boolean = backing.removeEntry(element)

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean = backing.containsAllEntries(elements)

    override fun clear() = backing.clear()

    // Entries cannot be added through the entry set.
    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean = throw UnsupportedOperationException()
    /**
     * Throws for any input, even an empty collection.
     */
    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean = throw UnsupportedOperationException()

    /**
     * The store's mutability check runs before any inherited logic, even when elements is empty.
     */
    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    /**
     * Same order as retainAll: the check precedes the inherited removal.
     */
    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }
}
