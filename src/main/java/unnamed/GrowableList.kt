/*
 * Stores elements by index in a nullable array that doubles as needed; size counts set calls made
 * on slots that were null, and iteration visits non-null slots in index order.
 */
package unnamed

/**
 * 可增长的列表实现
 *
 */
class GrowableList<T> : MutableIndexedList<T> {
    companion object {
        private const val INITIAL_CAPACITY: Int = 20
    }

    constructor() : this(arrayOfNulls<Any?>(INITIAL_CAPACITY), 0) {

    }

    internal constructor(
        elements: Array<Any?>,
        size: Int
    ) : super() {
        this.elements = elements
        this.size = size
    }

    private var elements: Array<Any?>

    private var size: Int

    /**
     * Doubles capacity until it exceeds index: with 20 slots, set(45) grows to 40, then 80.
     */
    private fun ensureCapacity(index: Int) {
        if (elements.size > index) return
        var newSize: Int = elements.size
        do {
            newSize *= 2
        } while (newSize <= index)
        elements = elements.copyOf(newSize)
    }

    override fun size(): Int {
        return size
    }

    /**
     * An index past the array returns null instead of throwing.
     */
    override fun get(index: Int): T? {
        return elements.getOrNull(index) as T
    }

    override fun set(index: Int, element: T) {
        ensureCapacity(index)
        // Size grows only when the slot was empty, so overwriting a filled index leaves it
        // unchanged.
        if (elements[index] == null) {
            size = size() + 1
        }
        elements[index] = element
    }

    override fun iterator(): Iterator<T> {
        var i: Int = -1
        return object : AbstractIterator<T>() {
            override fun computeNext() {
                while (++i < elements.size && elements[i] == null) {

                }
                if (i >= elements.size) {
                    done()
                } else {
                    val candidate = elements[i] as T
                    setNext(candidate)
                }
            }
        }
    }

}
