/*
 * Helpers for seeding a random generator, checking that ranges are not empty, and doing bit
 * arithmetic on Int.
 */
package unnamed

fun intRangeFromLong(long: Long): AbstractRandom = XorWowRandom(long.toInt(), long.shr(32).toInt())

fun emptyRangeMessage(from: Any, until: Any): String = "Random range is empty: [$from, $until)."

fun checkIntRangeNotEmpty(from: Int, until: Int) {
    require(until > from) { emptyRangeMessage(from, until) }
}

fun checkLongRangeNotEmpty(from: Long, until: Long) {
    require(until > from) { emptyRangeMessage(from, until) }
}

fun Int.floorLog2() = 31 - countLeadingZeroBits()

fun Int.unsignedShiftRight(bitCount: Int): Int {
    val shift = 32 - bitCount
    // The mask is all ones for bitCount above 0 and zero for 0, so bitCount 0 yields 0.
    val mask = -bitCount shr 31
    return (this ushr shift) and mask
}
