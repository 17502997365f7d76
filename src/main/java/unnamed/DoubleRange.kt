package unnamed

/**
 * A range that represents a range of double.
 *
 * This range is the closed range &mdash; it includes its start and end values.
 */
class DoubleRange : ClosedRange<Double> {
    /**
     * Both bounds default to 0.0, so a new range is 0.0..0.0 and holds only zero.
     */
    override var endInclusive = 0.0
    override var start = 0.0
    override fun equals(other: Any?): Boolean {
        if (other is DoubleRange) {
            // All reversed ranges compare equal whatever their bounds, e.g. 2.0..1.0 equals
            // 5.0..3.0.
            return if (isReversed() && other.isReversed()) true else start == other.start && endInclusive == other.endInclusive;
        }
        return false
    }

    fun isReversed(): Boolean {
        // also true when either bound is NaN
        return !(start <= endInclusive)
    }

    override fun hashCode(): Int {
        // Every reversed range hashes to -1, to match equals treating them as equal.
        return if (isReversed()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun toString(): String {
        return "$start..$endInclusive"
    }
}
