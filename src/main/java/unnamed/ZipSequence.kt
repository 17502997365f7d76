package unnamed

/**
 * Combines the elements of two sequences pairwise with [transform]; ends with the shorter sequence.
 */
class ZipSequence<T1, T2, V>(
    private val sequence1: ItemIterable<T1>,
    private val sequence2: ItemIterable<T2>,
    private val transform: TwoArgFunction<T1, T2, V>,
) : ItemIterable<V> {
    override fun iterator(): Iterator<V> = (object : Iterator<V> {
        val iterator1: Iterator<T1> = sequence1.iterator()
        val iterator2: Iterator<T2> = sequence2.iterator()

        // Iteration stops at the shorter source, and the leftover elements of the longer one are
        // never read.
        override fun hasNext(): Boolean = iterator1.hasNext() && iterator2.hasNext()

        // Each iterator advances exactly once per produced element, the first before the second.
        override fun next(): V = transform.invoke(iterator1.next(), iterator2.next())
    })
}
