/*
 * Converts between TimeUnitWrapper units through TimeUnit.convert, which truncates and saturates
 * on overflow.
 */
package unnamed

import java.util.concurrent.TimeUnit

fun convertTimeUnit(duration: Long, sourceUnit: TimeUnitWrapper, targetUnit: TimeUnitWrapper): Long {
    return targetUnit.timeUnit.convert(duration, sourceUnit.timeUnit);
}

fun TimeUnitWrapper.toTimeUnit(): TimeUnit {
    return timeUnit
}
