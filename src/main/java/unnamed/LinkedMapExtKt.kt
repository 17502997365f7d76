package unnamed

import java.util.AbstractMap

/**
 * Extension functions for LinkedHashMap using collections for multi-step processing.
 */

/**
 * Returns a new LinkedHashMap with the same entries in the same order.
 */
fun <K, V> LinkedHashMap<K, V>.copyMap(): LinkedHashMap<K, V> {
    val mutableCopy = linkedMapOf<K, V>()
    for ((key, value) in this) {
        mutableCopy[key] = value
    }
    return mutableCopy
}

fun <K, V> LinkedHashMap<K, V>.findValue(predicate: (K) -> Boolean): V? {
    for ((key, value) in this) {
        if (predicate(key)) return value
    }
    return null
}

fun <K, V> LinkedHashMap<K, V>.replaceWhere(key: K, value: V, predicate: (K) -> Boolean) {
    val copy = entries.toMutableList()
    clear()
    copy.forEach { (k, v) ->
        if (predicate(k)) {
            // Every matching key is replaced by the same key. Several matches therefore collapse
            // into one entry at the first match's position, holding value.
            this[key] = value
        } else {
            this[k] = v
        }
    }
}

/**
 * An index past the end appends and a negative index prepends. If key already exists, the result
 * keeps a single entry for it.
 */
fun <K, V> LinkedHashMap<K, V>.withEntryInserted(index: Int, key: K, value: V): LinkedHashMap<K, V> {
    val result = linkedMapOf<K, V>()

    // Copy entries before insertion point
    result.putAll(this.takeFirst(index))

    // Insert new entry
    result[key] = value

    // Copy entries after insertion point
    result.putAll(this.dropFirst(index))

    return result
}

fun <K, V> LinkedHashMap<K, V>.takeFirst(index: Int): LinkedHashMap<K, V> {
    val result = linkedMapOf<K, V>()
    var count = 0

    for ((key, value) in this) {
        if (count >= index) break
        result[key] = value
        count++
    }

    return result
}

fun <K, V> LinkedHashMap<K, V>.dropFirst(index: Int): LinkedHashMap<K, V> {
    val result = linkedMapOf<K, V>()
    var count = 0

    for ((key, value) in this) {
        if (count >= index) {
            result[key] = value
        }
        count++
    }

    return result
}

fun <K, V> LinkedHashMap<K, V>.setEntryAt(index: Int, key: K, value: V) {
    // The require lambda throws IndexOutOfBoundsException itself, so that exception, not
    // IllegalArgumentException, reaches the caller.
    require(index in 0 until size) {
        throw IndexOutOfBoundsException("Index out of range: $index, current size: $size")
    }

    // Convert to list, modify, then rebuild
    val copy = entries.toMutableList()

    // Rebuild with the entry at index replaced
    clear()
    copy.forEachIndexed { i, entry ->
        if (i == index) {
            this[key] = value
        } else {
            this[entry.key] = entry.value
        }
    }
}

/**
 * 在LinkedHashMap的指定位置插入一个新的键值对
 * 注意：该方法通过重新构建Map来实现，因此时间复杂度为O(n)，其中n为Map的大小
 * 
 * @param index 要插入元素的索引位置，范围为0~list.size
 * @param key 要插入的键
 * @param value 要插入的值
 */
fun <K, V> LinkedHashMap<K, V>.insertEntryAt(index: Int, key: K, value: V) {
    val entries = this.entries.toMutableList()
    require(index in 0..entries.size) { throw IndexOutOfBoundsException("Index: $index, Size: ${entries.size}") }
    
    entries.add(index, AbstractMap.SimpleEntry(key, value))
    
    this.clear()
    // If key already exists, its entry keeps the first position it appears at and takes the value
    // of the later occurrence.
    entries.forEach { (k, v) -> this[k] = v }
}
