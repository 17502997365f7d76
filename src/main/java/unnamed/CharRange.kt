package unnamed

internal class CharRange(
    start: Char,
    endInclusive: Char
) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {

    /**
     * The inclusive start of the closed range.
     */
    override val start: Char get() = first

    /**
     * The inclusive end of the closed range.
     */
    override val endInclusive: Char get() = last

    /**
     * A range whose first is past its last is empty. EMPTY is 1..0.
     */
    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal whatever their bounds.
     */
    override fun equals(other: Any?): Boolean =
        other is CharRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * Empty ranges hash to -1 to match equals. For 'a'..'c': 31*97 + 99 = 3106.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Char. */
        public val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }
}
