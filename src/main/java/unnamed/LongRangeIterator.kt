package unnamed

/**
 * Steps a Long from start toward end by step, including end. A range that is empty for the sign of
 * step reports no elements. It returns end once, then stops.
 */
internal class LongRangeIterator(start: Long, end: Long, private val step: Long) : LongIterator() {
    private val end: Long = end
    private var hasNextElement = if (step > 0) start <= end else start >= end
    /**
     * When the range is empty, next is set to end, so nextLong throws on the first call.
     */
    private var next = if (hasNextElement) start else end
    override fun hasNext(): Boolean {
        return hasNextElement
    }

    /**
     * Returns the next value in the range, if available.
     */
    override fun nextLong(): Long {
        val value = next
        // When end is reached it is returned once and the flag is cleared; any later call throws.
        if (value == end) {
            if (!hasNextElement) throw NoSuchElementException()
            hasNextElement = false
        } else {
            next += step
        }
        return value
    }

}
