package unnamed

/**
 * An [Appendable] that appends everything to a black hole.
 */
object NullAppendable : Appendable {
    /**
     * Every overload discards its input and returns this for chaining.
     */
    override fun append(char: Char): NullAppendable = this
    override fun append(charSequence: CharSequence): NullAppendable = this
    override fun append(charSequence: CharSequence, start: Int, end: Int): NullAppendable = this
}
