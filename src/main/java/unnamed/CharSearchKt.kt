/*
 * Character helpers: digit parsing that gives null instead of a negative result, and equality with
 * optional case folding.
 */
package unnamed

fun Char.digitOrNull(radix: Int): Int? {
    checkRadix(radix)
    val digit = digitOf(this, radix)
    return if (digit < 0) null else digit
}

fun Char.equals(other: Char, ignoreCase: Boolean): Boolean {
    if (ignoreCase) {
        val thisUpper = this.toUpperCase()
        val otherUpper = other.toUpperCase()
        // Comparing upper-cased, then lower-cased forms also matches characters whose upper cases
        // differ.
        return thisUpper == otherUpper || thisUpper.toLowerCase() == otherUpper.toLowerCase()
    }
    return this == other
}
