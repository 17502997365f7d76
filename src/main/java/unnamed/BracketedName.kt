package unnamed

/**
 * A named symbol where `toString()` returns the name surrounded by angle brackets.
 */
class BracketedName(@JvmField val symbol: String) {
    /**
     * For example, symbol "x" prints as "<x>".
     */
    override fun toString(): String = "<$symbol>"
}
