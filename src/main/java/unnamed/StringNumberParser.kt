package unnamed

/**
 * Parses the string as an [Int] number and returns the result.
 * @return `null` if the string is not a valid representation of a number.
 */
fun String.toIntOrNull(): Int? = toIntOrNull(10)

/**
 * Parses the string as an [Long] number and returns the result.
 * @return `null` if the string is not a valid representation of a number.
 */
fun String.toLongOrNull(): Long? = toLongOrNull(10)

/**
 * Parses the string as an [Int] number and returns the result or `null` if the string is not a valid representation of a number.
 *
 * @param radix the base to use for conversion, 2..36.
 * @throws NumberFormatException if [radix] is not a valid radix for string to number conversion.
 */
fun String.toIntOrNull(radix: Int): Int? {
    // An invalid radix throws before any parsing, even for an empty string.
    checkRadix(radix)

    val length = length
    if (length == 0) return null

    var index = 0
    var firstChar = this[index]

    val isNegative: Boolean
    val limit: Int

    // Any character below '0' is taken as a sign. Only '-' and '+' are accepted, and a lone sign
    // gives null.
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // non numeric char
        index++

        when (firstChar) {
            '-' -> {
                isNegative = true
                // Negative input may reach Int.MIN_VALUE, while positive input stops at
                // -Int.MAX_VALUE. So "-2147483648" parses and "2147483648" returns null.
                limit = Int.MIN_VALUE
            }

            '+' -> {
                isNegative = false
                limit = -Int.MAX_VALUE
            }

            else -> return null
        }
    } else {
        isNegative = false
        limit = -Int.MAX_VALUE
    }

    // Int.MIN_VALUE / 36 = -59652323 is a bound that holds for every radix. The exact limit /
    // radix division runs only once retVal passes it.
    val limitForMaxRadix = Integer.MIN_VALUE / 36

    var limitBeforeMul = limitForMaxRadix

    var retVal = 0

    // Accumulates negatively so that the minimum value can be represented
    while (index < length) {
        firstChar = this[index]
        val digit = firstChar.digitOf(radix)
        if (digit < 0) return null
        if (retVal < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                if (retVal < limitBeforeMul) return null
            } else {
                // Past the exact bound, multiplying by radix would overflow.
                return null
            }
        }
        val next = retVal * radix
        // Comparing with limit + digit instead of computing next - digit avoids overflow, since
        // digit >= 0 and limit < 0.
        if (next < limit + digit) return null
        retVal = next - digit
        index++
    }

    // Negating is safe because the positive limit is -Int.MAX_VALUE.
    return if (isNegative) retVal else -retVal
}


/**
 * Parses the string as an [Long] number and returns the result or `null` if the string is not a valid representation of a number.
 *
 * @param radix the base to use for conversion, 2..36.
 * @throws NumberFormatException if [radix] is not a valid radix for string to number conversion.
 */
fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = length
    if (length == 0) return null

    var index = 0
    var firstChar = this[index]

    val isNegative: Boolean
    val limit: Long

    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // non numeric char
        index++

        when (firstChar) {
            '-' -> {
                isNegative = true
                // This mirrors the Int version with Long bounds. "-9223372036854775808" parses and
                // "9223372036854775808" returns null.
                limit = Long.MIN_VALUE
            }

            '+' -> {
                isNegative = false
                limit = -Long.MAX_VALUE
            }

            else -> return null
        }
    } else {
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    // Long.MIN_VALUE / 36 is the first-pass bound for any radix, as in the Int version.
    val limitForMaxRadix = Long.MIN_VALUE / 36

    var limitBeforeMul = limitForMaxRadix

    var retVal = 0L

    // Accumulates negatively so that the minimum value can be represented
    while (index < length) {
        firstChar = this[index]
        val digit = firstChar.digitOf(radix)
        if (digit < 0) return null
        if (retVal < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                if (retVal < limitBeforeMul) return null
            } else {
                return null
            }
        }
        val next = retVal * radix
        if (next < limit + digit) return null
        retVal = next - digit
        index++
    }

    return if (isNegative) retVal else -retVal
}
