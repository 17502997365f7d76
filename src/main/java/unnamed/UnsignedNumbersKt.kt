package unnamed

/**
 * Flipping the sign bit maps unsigned order onto signed order. -1 becomes MAX_VALUE and so sorts
 * above 1.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun compareUnsignedInt(a: Int, b: Int): Int = (a xor Int.MIN_VALUE).compareTo(b xor Int.MIN_VALUE)

@Suppress("NOTHING_TO_INLINE")
inline fun compareUnsignedLong(a: Long, b: Long): Int = (a xor Long.MIN_VALUE).compareTo(b xor Long.MIN_VALUE)

/**
 * Converts this value to a decimal string, reading its bits as an unsigned number.
 */
fun Long.toUnsignedString(): String = toUnsignedStringRadix(10)

fun Long.toUnsignedStringRadix(radix: Int): String {
    if (this >= 0) return this.toString(radix.checkRadix())

    // shift by 1 to the right and divide to have 1 bit to the right
    val quotient = (this ushr 1) / radix shl 1
    val rem = this - quotient * radix

    return if (rem < radix) {
        quotient.toString(radix.checkRadix()) + rem.toString(radix.checkRadix())
    } else {
        (quotient + 1).toString(radix.checkRadix()) + (rem - radix).toString(radix.checkRadix())
    }
}
