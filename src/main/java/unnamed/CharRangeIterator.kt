/*
 * Steps through chars from start toward last by step, and ends once last itself has been returned.
 */
package unnamed

// CharRange 迭代器
class CharRangeIterator(
    start: Char,
    private val last: Char,
    private val step: Int
) : CharIterator() {
    private var hasNext: Boolean = if (step > 0) start <= last else start >= last
    private var next: Int = if (hasNext) start.code else last.code

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next.toChar()
        // Reaching last ends the range. For example, 'a' to 'c' with step 1 gives a, b, c, and an
        // empty range throws on the first call.
        if (next == last.code) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else next += step
        return value
    }
}
