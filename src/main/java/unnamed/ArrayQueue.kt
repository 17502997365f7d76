/*
 * A growable ring buffer, used first in, first out. addLast writes at tail and removeFirst reads
 * at head; both wrap by masking with the array size, which stays a power of two. When tail catches
 * up with head after a write, grow doubles the array before the next write.
 */
package unnamed

open class ArrayQueue<T : Any> {
    private var elements: Array<Any?> = arrayOfNulls(16)

    private var head = 0
    private var tail = 0

    fun addLast(element: T) {
        elements[tail] = element
        // Masking wraps the index because the size stays a power of two: with 16 slots, tail 15
        // becomes (16 and 15) = 0.
        tail = (tail + 1) and (elements.size - 1)
        // tail equal to head right after a write means every slot is full. Growing now keeps that
        // state distinct from empty, which has the same test.
        if (tail == head) {
            grow()
        }
    }

    private fun grow() {
        val oldSize = elements.size
        val newSize = oldSize shl 1
        val newElements = arrayOfNulls<Any?>(newSize)

        // The two copies unroll the ring into order. With 16 slots and head 5, slots 5..15 go to
        // 0..10 and slots 0..4 go to 11..15, so head is 0 and tail is 16.
        elements.copyInto(newElements, 0, head, oldSize)
        elements.copyInto(newElements, oldSize - head, 0, head)

        elements = newElements
        head = 0
        tail = oldSize
    }

    @Suppress("UNCHECKED_CAST")
    fun removeFirst(): T? {
        if (head == tail) return null

        val element = elements[head]
        elements[head] = null
        head = (head + 1) and (elements.size - 1)
        return element as T
    }

    fun isEmpty(): Boolean {
        return head == tail
    }
}
