package unnamed

/** A progression of values of type `Char`. */
public open class CharProgression(start: Char, endInclusive: Char, step: Int)
    : Iterable<Char>  {
    /**
     * A zero step would never advance. `Int.MIN_VALUE` cannot be negated. `last` is the final
     * value reachable from `start` in whole steps without passing `endInclusive`.
     */
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /** The first element in the progression. */
    public val first: Char = start

    /** The last element in the progression. */
    public val last: Char = getProgressionLastElement(start.code, endInclusive.code, step).toChar()

    /** The step of the progression. */
    public val step: Int = step

    /** Creates an iterator over the elements of the progression. */
    override fun iterator(): CharIterator = CharProgressionIterator(first, last, step)

    public companion object
}
