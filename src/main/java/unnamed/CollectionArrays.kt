package unnamed

import java.util.Arrays
import java.util.Objects

/** The empty object array.默认空数组，节约内存，返回一个静态赋值的空数组实例 */
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

/**
 * Copies the elements of [collection] into a new Object array,
 * coping with a collection whose size changes during iteration.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    // size is only a hint: the loop follows the iterator, trimming if fewer elements arrive and
    // growing if more.
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    var out = EMPTY_ARRAY
    var i = 0
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return out
    out = arrayOfNulls(size)
    while (true) {
        out[i++] = iterator.next()
        if (i >= out.size) {
            // Array is full: stop if done, otherwise grow it
            if (!iterator.hasNext()) {
                break
            }
            // Example: 4 slots filled with more to come gives newCapacity(4) = 13 ushr 1 = 6.
            out = Arrays.copyOf(out, newCapacity(i))
            continue
        }
        if (!iterator.hasNext()) {
            out = Arrays.copyOf(out, i)
            break
        }
    }

    return out
}

fun toArrayInto(collection: Collection<*>, out: Array<Any?>?): Array<Any?> {
    val target = Objects.requireNonNull<Array<Any?>>(out)
    val size = collection.size
    if (size == 0) {
        // A null after the last copied element marks the end when the caller's array is reused.
        if (target.isNotEmpty()) target[0] = null
        return target
    }
    var i = 0
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (target.isNotEmpty()) target[0] = null
        return target
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= target.size) target else java.lang.reflect.Array.newInstance(target.javaClass.componentType, size) as Array<Any?>
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            // Array is full: stop if done, otherwise grow it
            if (!iterator.hasNext()) {
                break
            }
            result = Arrays.copyOf(result, newCapacity(i))
            continue
        }
        if (!iterator.hasNext()) {
            if (result === target) {
                target[i] = null
                break
            } else {
                result = Arrays.copyOf(result, i)
                break
            }
        }
    }

    return result
}

// Grows by about 1.5x; falls back to the largest allowed size on overflow.
private fun newCapacity(current: Int): Int {
    // If current * 3 overflows, capacity can end up at or below current; it then clamps to
    // 2147483645, or throws when already there.
    var capacity = (current * 3 + 1) ushr 1
    if (capacity <= current) {
        if (current >= 2147483645) {
            throw OutOfMemoryError()
        }
        capacity = 2147483645
    }
    return capacity
}
