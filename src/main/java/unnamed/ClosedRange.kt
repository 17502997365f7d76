/*
 * Defines a range of comparable values that includes both ends; the range is empty when start is
 * greater than endInclusive.
 */
package unnamed

interface ClosedRange<T : Comparable<T>> {
    val start: T

    val endInclusive: T

    operator fun contains(value: T): Boolean {
        return value >= start && value <= endInclusive
    }

    fun isEmpty(): Boolean {
        return start > endInclusive
    }
}
