/*
 * Yields ints from start in steps of step until it returns last, and the range is empty when start
 * already lies beyond last in the step's direction.
 */
package unnamed

import java.util.NoSuchElementException

internal class IntRangeIterator(start: Int, private val last: Int, private val step: Int) :
    IntIterator() {
    private var hasRemaining: Boolean
    private var nextValue: Int

    init {
        this.hasRemaining = (if ((step > 0)) start <= last else start >= last)
        // An empty range parks nextValue on last, so the first nextInt throws.
        this.nextValue = if (this.hasRemaining) start else last
    }

    public override fun nextInt(): Int {
        val value: Int = nextValue
        if (value == last) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        } else {
            nextValue += step
        }

        return value
    }

    public override fun hasNext(): Boolean {
        return hasRemaining
    }
}
