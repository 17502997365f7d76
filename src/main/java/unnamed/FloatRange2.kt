package unnamed

class FloatRange2 : ClosedInterval<Float> {

    override var start: Float = 0f
    override var endInclusive: Float = 0f

    /**
     * Checks whether [other] is a [FloatRange2] with the same [start] and [endInclusive],
     * or whether both ranges are empty.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FloatRange2) return false

        // Any two empty ranges are equal whatever their bounds, for example 2..1 and 5..0.
        return if (isEmpty() && (other as FloatRange2).isEmpty()) true
        else start == (other as FloatRange2).start && endInclusive == (other as FloatRange2).endInclusive
    }

    /**
     * Checks whether the range is empty.
     */
    fun isEmpty(): Boolean = !(start <= endInclusive)

    /**
     * All empty ranges share hash -1, which keeps this consistent with equals.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}
