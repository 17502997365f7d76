/*
 * Declares a lookup that returns an ItemEntry for a string index.
 */
package unnamed

interface ItemLookup {
    fun get(index: String): ItemEntry
}
