package unnamed

import java.util.Comparator

/**
 * Comparator, which use natural ordering but reverse it.
 */
object ReverseOrderComparator : Comparator<Comparable<Any>> {
    /** Compares two comparable objects in the reverse natural order. */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    /**
     * Reversing a reverse order gives natural order, so a double reversal round-trips.
     */
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
