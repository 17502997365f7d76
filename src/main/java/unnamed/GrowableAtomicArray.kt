/*
 * Keeps an array of nullable slots that grows on demand. Reads and writes go through the volatile
 * field holding the current AtomicReferenceArray. get returns null for indexes past the end
 * instead of throwing. set copies into a larger array when the index is out of range.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

public class GrowableAtomicArray<T>(
    initialLength: Int
) {
    @Volatile
    private var array = AtomicReferenceArray<T?>(initialLength)

    fun get(index: Int): T? {
        val array = array
        return if (index < array.length()) array[index] else null
    }

    fun set(index: Int, value: T?) {
        val array = array
        val currentSize = array.length()
        if (index < currentSize) {
            array[index] = value
            return
        }
        // Growth is the larger of index + 1 and double the size: from length 4, set(5) gives 8 and
        // set(9) gives 10.
        val newArray = AtomicReferenceArray<T?>(maxOf(index + 1, currentSize * 2))
        for (i in 0 until currentSize) {
            newArray[i] = array[i]
        }
        newArray[index] = value
        this.array = newArray
    }

    public fun size(): Int = array.length()
}
