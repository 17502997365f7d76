/*
 * Wraps a sequence so it can be iterated only once. The first iterator() call atomically takes and
 * clears the stored sequence, and every later call throws IllegalStateException.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.sequences.Sequence

class ConsumeOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {

    private val sequenceRef: AtomicReference<Sequence<T>?> =
        AtomicReference(
            sequence
        )

    override fun iterator(): Iterator<T> {
        return sequenceRef.getAndSet(null)?.iterator()
            ?: throw IllegalStateException("This sequence can be consumed only once.")
    }
}
