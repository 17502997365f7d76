/*
 * Walks an IntArray by index without boxing. A read past the end restores the position and throws
 * NoSuchElementException rather than an index error.
 */
package unnamed

import java.util.NoSuchElementException

class IntArrayIterator(private val array: IntArray) : IntIterator() {
    private var position = 0
    override fun hasNext(): Boolean = position < array.size


    override fun nextInt(): Int {
        return try {
            array[position++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            position--
            throw NoSuchElementException(e.message)
        }
    }
}
