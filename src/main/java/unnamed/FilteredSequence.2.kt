/*
 * Filters a sequence lazily, pulling source items only when hasNext or next needs a look-ahead.
 * Each iterator keeps one buffered match and a three-state flag, so repeated hasNext calls consume
 * no extra source items. Example with [1,2,3] and an odd-only predicate: hasNext buffers 1; next
 * returns it and resets to -1; the next call skips 2 and buffers 3.
 */
package unnamed

public class FilteredSequence<T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()

        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null

        // Skips elements that fail the predicate
        private fun calculateNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item)) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            // Reached on exhaustion. State 0 is final, since calculateNext runs
            // only from state -1.
            nextState = 0
        }

        override fun next(): T {
            if (nextState == -1)
                calculateNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem
            // Clearing the buffer stops the iterator from holding a reference to an element
            // already returned.
            nextItem = null
            nextState = -1

            // nextItem is T? only to mark an empty buffer, so a null element that passed the
            // predicate comes back as null.
            return result as T
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calculateNext()

            return nextState == 1
        }
    }
}
