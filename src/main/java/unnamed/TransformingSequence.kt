/*
 * Lazy flat-map: each source element is passed through transformer, iteratorSelector turns the
 * result into an inner iterator, and the inner items are emitted in order. transformer runs only
 * when the current inner iterator is exhausted.
 */
package unnamed

internal class TransformingSequence<T, R, E>
constructor(private val sequence: Sequence<T>, private val transformer: (T) -> R, private val iteratorSelector: (R) -> Iterator<E>) :
    Sequence<E> {

    override fun iterator(): Iterator<E> = TransformingIterator()

    private inner class TransformingIterator : Iterator<E> {

        private var sourceIterator = sequence.iterator()
        private var itemIterator: Iterator<E>? = null

        // Drops an exhausted inner iterator, then pulls source elements until one yields a
        // non-empty iterator, skipping empty ones. Example: source [a, b, c] mapped to [], [1, 2]
        // and [3] yields 1, 2, 3. Repeated hasNext calls keep the current iterator and do not
        // advance.
        private fun ensureItem(): Boolean {
            itemIterator?.let { iterator ->
                if (!iterator.hasNext()) {
                    itemIterator = null
                }
            }

            while (itemIterator == null) {
                if (!sourceIterator.hasNext()) {
                    return false
                }

                val element = transformer(sourceIterator.next())
                val iterator = iteratorSelector(element)
                if (iterator.hasNext()) {
                    itemIterator = iterator
                    return true
                }
            }
            return true
        }

        override fun next(): E {
            if (!ensureItem()) {
                throw NoSuchElementException()
            }
            // The !! holds because ensureItem returns true only while itemIterator is non-null and
            // has a next item.
            return itemIterator!!.next()
        }

        override fun hasNext(): Boolean = ensureItem()
    }
}
