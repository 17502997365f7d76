/*
 * Parses to Double or Float only when FloatNumberRegex accepts the string; otherwise, or on
 * NumberFormatException, returns null.
 */
package unnamed

fun String.parseDoubleOrNull() = try {
    if (FloatNumberRegex.value.matches(this)) toDouble() else null
} catch (e: NumberFormatException) {
    null
}

fun String.parseFloatOrNull() = try {
    if (FloatNumberRegex.value.matches(this)) toFloat() else null
} catch (e: NumberFormatException) {
    null
}
