/*
 * Read-only map that adds lookup, which returns a non-null value for a key.
 */
package unnamed

interface ValueLookupMap<K, out V : Any> : Map<K, V> {

    fun lookup(key: K): V
}
