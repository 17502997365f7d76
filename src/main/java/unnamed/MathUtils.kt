package unnamed

import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Rounding and smoothing of measured values.
 */
object MathUtils {
    /** Half rounds away from zero; NaN throws. */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun roundToInt(value: Double): Int = value.roundToInt()

    @JvmStatic
    fun roundToLong(value: Float): Long = value.roundToLong()

    /** The mean of the previous and the new value, for small changes between measure passes. */
    @JvmStatic
    fun smooth(previous: Int, current: Int): Int = (previous + current) / 2
}
