/*
 * Mutable reversed view over a delegate list: every read and write goes straight to the delegate,
 * with indexes mapped by the reverse helpers, so a change made through either list shows in both.
 */
package unnamed

class ReversedList<T>(private val delegate: MutableList<T>) : BaseMutableList<T>(), MutableList<T> {
    override val size: Int get() = delegate.size

    override fun add(index: Int, element: T) {
        delegate.add(reversePositionIndex(index), element)
    }

    override fun clear() {
        delegate.clear()
    }

    override fun get(index: Int): T {
        return delegate[reverseElementIndex(index)]
    }

    override fun set(index: Int, element: T): T {
        return delegate.set(reverseElementIndex(index), element)
    }

    override fun removeAt(index: Int): T {
        return delegate.removeAt(reverseElementIndex(index))
    }

    override fun iterator(): MutableIterator<T> = listIterator(0)

    override fun listIterator(): MutableListIterator<T> = listIterator(0)

    /**
     * The iterator walks the delegate backward: next uses previous, hasNext uses hasPrevious, and
     * the index methods are swapped in the same way.
     */
    override fun listIterator(index: Int): MutableListIterator<T> = object : MutableListIterator<T> {
        val delegateIterator = delegate.listIterator(reversePositionIndex(index))

        // remove and set act on the last returned element, which is the same object in both views.
        override fun remove() {
            delegateIterator.remove()
        }

        override fun nextIndex(): Int {
            return reverseIteratorIndex(delegateIterator.previousIndex())
        }

        override fun previousIndex(): Int {
            return reverseIteratorIndex(delegateIterator.nextIndex())
        }

        override fun set(element: T) {
            delegateIterator.set(element)
        }

        // After the delegate inserts, previous steps back over the new element, so, as in a normal
        // list iterator, a following previous() returns it and next() skips it.
        override fun add(element: T) {
            delegateIterator.add(element)
            delegateIterator.previous()
        }

        override fun hasNext(): Boolean {
            return delegateIterator.hasPrevious()
        }

        override fun hasPrevious(): Boolean {
            return delegateIterator.hasNext()
        }

        override fun next(): T {
            return delegateIterator.previous()
        }

        override fun previous(): T {
            return delegateIterator.next()
        }
    }
}
