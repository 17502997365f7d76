/*
 * Converts maps into other shapes. A TypedMap builder's map becomes a CopiedMap over a fresh
 * LinkedHashMap. A map's entries become a list of Pair2 values in iteration order, or an
 * ItemIterable produced by ListUtils.
 */
package unnamed

fun TypedMap.Builder<*>.toCopiedMap(): CopiedMap {
    // The LinkedHashMap copy keeps insertion order, and later changes to the builder's map do not
    // reach the result.
    return CopiedMap(LinkedHashMap(map))
}

open class MapExtensions : MapExtensionsBase() {

    companion object {
        /**
         * Returns the entries of this map as a list of [Pair2]s.
         */
        @JvmStatic
        fun <K, V> Map<out K, V>.toPairList(): List<Pair2<K, V>> {
            // Empty and single-entry maps return small immutable lists. Larger maps fill an
            // ArrayList presized to size, so three entries give three pairs in entry order.
            if (size == 0) return emptyList()
            val iterator = entries.iterator()
            if (!iterator.hasNext()) return emptyList()
            val first = iterator.next()
            if (!iterator.hasNext()) return listOf(Pair2(first.key, first.value))
            val result = ArrayList<Pair2<K, V>>(size)
            result.add(Pair2(first.key, first.value))
            do {
                val entry = iterator.next()
                result.add(Pair2(entry.key, entry.value))
            } while (iterator.hasNext())
            return result
        }

        /**
         * Returns an [ItemIterable] over the entries of this map.
         */
        @JvmStatic
        fun <K, V> Map<out K, V>.asSequenceOfEntries(): ItemIterable<Map.Entry<K, V>> =
            ListUtils.asItemIterable(entries)
    }
}
