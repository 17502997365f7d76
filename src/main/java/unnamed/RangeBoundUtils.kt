package unnamed

/**
 * Bounds for scroll offsets, sizes and progress values.
 */
object RangeUtils {
    @JvmStatic
    fun coerceAtLeast(value: Int, minimum: Int): Int = if (value < minimum) minimum else value

    @JvmStatic
    fun coerceAtMost(value: Int, maximum: Int): Int = if (value > maximum) maximum else value

    @JvmStatic
    fun atLeast(value: Int, minimum: Int): Int = coerceAtLeast(value, minimum)

    @JvmStatic
    fun atMost(value: Int, maximum: Int): Int = coerceAtMost(value, maximum)

    /** The value, raised to the floor when it is below it. */
    @JvmStatic
    fun clamp(value: Int, floor: Int): Int = coerceAtLeast(value, floor)

    @JvmStatic
    fun min(a: Int, b: Int): Int = if (a <= b) a else b
}
