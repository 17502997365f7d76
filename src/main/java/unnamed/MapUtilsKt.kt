/*
 * Returns the value for a key and tells a stored null apart from a missing key. A ValueLookupMap
 * is delegated to lookup; any other map throws NoSuchElementException only when the key is absent.
 */
package unnamed

import java.util.NoSuchElementException

fun <K, V> Map<K, V>.getOrThrow(key: K): V {
    if (this is ValueLookupMap<*, *>) {
        @Suppress("UNCHECKED_CAST")
        return (this as ValueLookupMap<K, V>).lookup(key)
    }
    val value = get(key)
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }
    @Suppress("UNCHECKED_CAST")
    return value as V
}
