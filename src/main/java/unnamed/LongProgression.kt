/*
 * Immutable, iterable sequence of Long values that starts at start and moves by a fixed step; last
 * comes from progressionLastElementLong.
 */
package unnamed

open class LongProgression
/**
 * 创建一个从[start]值开始到[endInclusive]值的long类型值的不可变级数，
 * [step]为步长
 */
internal constructor(
    start: Long,
    endInclusive: Long,
    step: Long
) : Iterable<Long> {
    // A step of Long.MIN_VALUE is rejected because negating it overflows back to itself.
    init {
        if (step == 0L) throw kotlin.IllegalArgumentException("Step must be non-zero.")
        if (step == Long.MIN_VALUE) throw kotlin.IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    val first = start
    val last = progressionLastElementLong(start, endInclusive, step)
    private val step = step

    override fun iterator(): LongIterator = LongRangeIterator(first, last, step)

    companion object
}
