package unnamed

import java.util.Calendar

/** Calendar helpers of the health cards' clock records and stress chart, in local time. */
fun fromMillis(timeMillis: Long): Calendar = DateUtils.timeMillisToCalendar(timeMillis)

fun toCalendar(timeMillis: Long): Calendar = DateUtils.timeMillisToCalendar(timeMillis)

fun minuteOfDay(calendar: Calendar): Int = DateUtils.minuteOfDay(calendar)

/** A copy of [calendar] on the last day of its month. */
fun lastDayOfMonth(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
}

/** A copy of [calendar] on the last day of the month after its own. */
fun lastDayOfNextMonth(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
    set(Calendar.DAY_OF_MONTH, 1)
    add(Calendar.MONTH, 1)
    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
}

/** The start of the half hour that [calendar] falls in. */
fun toSlotStart(calendar: Calendar): Calendar = DateUtils.startOfDay(calendar).apply {
    add(Calendar.MINUTE, minuteOfDay(calendar) / 30 * 30)
}

fun <T> List<T>.averageOf(valueOf: (T) -> Double): Double = DateUtils.averageOf(this) { valueOf(it) }
