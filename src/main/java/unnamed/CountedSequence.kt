/*
 * Sequence that lazily drops a leading count of elements, and folds later drop or take requests
 * into one wrapper instead of stacking them.
 */
package unnamed

/**
 * A [Sequence] that skips the first [count] elements of [sequence].
 */

internal class CountedSequence<out T>(
    private val sequence: Sequence<T>,
    private val count: Int,
) : Sequence<T>, BufferedFlow<T> {
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }
    
    override fun buffer(capacity: Int): Sequence<T> {
        // Sum of both counts; a negative result means Int overflow, so a new layer wraps this one
        // instead. Example: count 3 and buffer(2) give a sequence skipping 5.
        val count = count + capacity
        return when {
            count >= 0 -> CountedSequence(sequence, count)
            else -> CountedSequence(this, capacity)
        }
    }
    
    override fun withCapacity(capacity: Int): Sequence<T> {
        val count = count + capacity
        return when {
            count >= 0 -> DropTakeSequence(sequence, this.count, count)
            else -> TakeSequence(this, capacity)
        }
    }
    
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private val delegate = sequence.iterator()
        private var remaining = count
        
        // Skips only on the first hasNext or next; once remaining is zero the loop does nothing,
        // and a source shorter than count just ends empty.
        private fun dropFirst() {
            while (remaining > 0 && delegate.hasNext()) {
                delegate.next()
                remaining--
            }
        }
        
        override fun hasNext(): Boolean {
            dropFirst()
            return delegate.hasNext()
        }
        
        override fun next(): T {
            dropFirst()
            return delegate.next()
        }
    }
}
