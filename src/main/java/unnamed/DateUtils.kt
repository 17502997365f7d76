package unnamed

import java.util.Calendar

/**
 * Calendar helpers of the health charts: a reading's local calendar, the start of its day, its
 * minute of the day, and the mean of a day's readings.
 */
object DateUtils {
    fun timeMillisToCalendar(timeMillis: Long): Calendar =
        Calendar.getInstance().apply { timeInMillis = timeMillis }

    /** A copy of [calendar] at 00:00:00.000 of its day. */
    fun startOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    fun minuteOfDay(calendar: Calendar): Int =
        calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)

    /** The mean of [valueOf] over [items]; 0 for none. */
    fun <T> averageOf(items: List<T>, valueOf: UnaryFunction<T, Double>): Double =
        if (items.isEmpty()) 0.0 else items.sumOf { valueOf(it) } / items.size
}
