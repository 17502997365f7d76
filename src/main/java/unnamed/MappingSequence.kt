package unnamed

/**
 * A sequence which returns the results of applying the given [transformer] function to the values in the underlying [sequence].
 */
public class MappingSequence<T, R>(
    private val sequence: ItemIterable<T>,
    private val transformer: UnaryFunction<T, R>
) : ItemIterable<R> {

    /**
     * The mapping is lazy. Each iterator() starts a new pass over the source, and transformer runs
     * only in next().
     */
    public override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }

    /**
     * Builds from the source and transformer directly, not from this mapped sequence.
     */
    public fun <E> flatMapSequence(iterator: UnaryFunction<R, Iterator<E>>): ItemIterable<E> =
        vb3(sequence, transformer, iterator)
}
