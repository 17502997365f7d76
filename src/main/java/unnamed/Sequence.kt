/*
 * Iterable that wraps a fresh iterator from the factory in IndexedIterator on each iterator()
 * call.
 */
package unnamed

internal class Sequence<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {

    override fun iterator(): Iterator<IndexedValue<T>> {
        return IndexedIterator(iteratorFactory())
    }
}
