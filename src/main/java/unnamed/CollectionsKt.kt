/*
 * Provides collection helpers, and the presized map and set factories share capacityFor so each
 * can hold the requested count without rehashing.
 */
package unnamed

import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

fun <T> ArrayList<T>.toReadOnlyList(): List<T> {
    // Sizes 0 and 1 get separate immutable lists. Larger lists are trimmed and returned as the
    // same ArrayList, so later changes to it show through.
    return when (size) {
        0 -> emptyList()
        1 -> listOf(this.first())
        else -> {
            this.trimToSize()
            this
        }
    }
}

/**
 *  返回集合与其索引的Map形式
 */
public fun <K> Iterable<K>.indexMap(): Map<K, Int> {
    // A repeated key keeps its last index but its first position, so [a, b, a] gives {a=2, b=1}.
    val map = LinkedHashMap<K, Int>()
    var index = 0
    for (key in this) {
        map[key] = index
        index++
    }
    return map
}

fun <T : Any> MutableCollection<T>.addIfNotNull(element: T?) {
    if (element != null) {
        add(element)
    }
}

@PublishedApi
internal fun capacityFor(size: Int): Int = when {
    // For size 9 this gives 9 + 3 + 1 = 13, and with the default 0.75 load factor, 13 slots hold 9
    // entries without resizing.
    size < 3 -> 3
    else -> size + size / 3 + 1
}

@PublishedApi
internal fun <K, V> newHashMapWithCapacity(size: Int): HashMap<K, V> = HashMap(capacityFor(size))

@PublishedApi
internal fun <E> newHashSetWithCapacity(size: Int): HashSet<E> = HashSet(capacityFor(size))

@PublishedApi
internal fun <E> newLinkedHashSetWithCapacity(size: Int): LinkedHashSet<E> = LinkedHashSet(capacityFor(size))
