/*
 * Limits a source to its first count items. The iterator counts down and stops at zero even if the
 * source has more, while buffer and withCapacity return narrower views.
 */
package unnamed

/**
 * A sequence that returns at most [count] values from the underlying [sequence], and stops enumerating
 * afterwards.
 */
class TakeSequence<T>(
    private val sequence: ItemIterable<T>,
    private val count: Int
) : ItemIterable<T>, BufferedFlow<T> {
    init {
        // Zero is allowed and gives an empty iteration.
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun buffer(i: Int): ItemIterable<T> {
        // For count 5: i 2 gives the slice from 2 to 5, and any i of 5 or more gives an empty
        // result.
        return if (i >= count) ItemIterables.empty() else SliceSequence(sequence, i, count)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var left = count

        val iterator = sequence.iterator()

        override fun next(): T {
            // Once the limit is reached, it throws without touching the source.
            if (left == 0)
                throw NoSuchElementException()
            left--
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            return left > 0 && iterator.hasNext()
        }
    }

    override fun withCapacity(i: Int): ItemIterable<T> {
        // A limit at or above count returns this. A smaller one, such as 3 on count 5, wraps the
        // source again.
        return if (i >= count) this else TakeSequence(sequence, i)
    }
}
