package unnamed

/**
 * Extension functions for [Iterator].
 */
public object IteratorUtils : IteratorBase() {
    /**
     * Returns an iterator wrapping this iterator,
     * returning indexed values.
     */
    @JvmStatic
    public fun <T> Iterator<T>.wrapIterator(): Iterator<IndexedValue<T>> {
        // The receiver itself is handed to the wrapper, so its elements are not copied.
        return IndexedIterator(this)
    }
}
