package unnamed

/**
 * Represents an operation that accepts an indexed argument and returns no result.
 * Unlike most other functional interfaces,  [IndexedConsumer] is expected to operate via side-effects.
 */
fun interface IndexedConsumer<T> {
    /**
     * Performs this operation on the given argument with the corresponding index.
     * @param index the index of the element
     * @param value the input argument
     */
    fun accept(index: Int, value: T)
}
