/*
 * Computes the last value an integer progression actually reaches, using a remainder that never
 * goes negative.
 */
package unnamed

/**
 * For start 0, end 10, step 3, the difference is (10 mod 3 − 0 mod 3) mod 3 = 1, so the result is
 * 9. When the range is empty, end is returned unchanged, and a zero step throws.
 */
internal fun progressionLastElementInt(start: Int, end: Int, step: Int): Int {
    return when {
        step > 0 -> if (start < end) end - progressionDiffInt(end, start, step) else end
        // Negative steps mirror the positive case: start 10, end 1, step −3 gives 1 + 0 = 1,
        // matching 10, 7, 4, 1.
        step < 0 -> if (start > end) end + progressionDiffInt(start, end, -step) else end
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

internal fun progressionLastElementLong(start: Long, end: Long, step: Long): Long {
    return when {
        step > 0 -> if (start < end) end - progressionDiffLong(end, start, step) else end
        step < 0 -> if (start > end) end + progressionDiffLong(start, end, -step) else end
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

internal fun progressionDiffInt(first: Int, second: Int, step: Int): Int {
    return positiveModInt(positiveModInt(first, step) - positiveModInt(second, step), step)
}

internal fun progressionDiffLong(first: Long, second: Long, step: Long): Long {
    return positiveModLong(positiveModLong(first, step) - positiveModLong(second, step), step)
}

/**
 * A negative remainder is moved up by the divisor, so −7 % 3 is −1 and is returned as 2.
 */
fun positiveModInt(mod: Int, divededBy: Int): Int {
    val remainder = mod % divededBy
    return if (remainder < 0) remainder + divededBy else remainder
}

fun positiveModLong(mod: Long, divededBy: Long): Long {
    val remainder = mod % divededBy
    return if (remainder < 0L) remainder + divededBy else remainder
}
