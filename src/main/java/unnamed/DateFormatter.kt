/*
 * Formats a millisecond timestamp as a 24-hour time when it falls on the current day, and as a
 * numeric month-day date otherwise, using the platform DateUtils with the given context. An object
 * repeats the three top-level functions for callers that use an object-qualified call.
 */
package unnamed

import android.content.Context
import android.text.format.DateUtils

fun formatTimestamp(context: Context, timeStamp: Long): String {
    // DateUtils.isToday compares against the device's current date, so a timestamp from late
    // yesterday still gets a date rather than a time.
    return if (DateUtils.isToday(timeStamp)) {
        formatTime(context, timeStamp)
    } else {
        formatDate(context, timeStamp)
    }
}

fun formatDate(context: Context, timeStamp: Long): String {
    // FORMAT_NO_YEAR drops the year even for timestamps from another year, so dates a year apart
    // look identical.
    return DateUtils.formatDateTime(
        context,
        timeStamp,
        DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_NUMERIC_DATE
    )
}

fun formatTime(context: Context, timeStamp: Long): String {
    return DateUtils.formatDateTime(
        context,
        timeStamp,
        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_24HOUR
    )
}

/** The formatters in the call form that their callers use: `DateFormatter.formatDate(context, time)`. */
object DateFormatter {
    fun formatTimestamp(context: Context, timeStamp: Long): String = unnamed.formatTimestamp(context, timeStamp)

    fun formatDate(context: Context, timeStamp: Long): String = unnamed.formatDate(context, timeStamp)

    fun formatTime(context: Context, timeStamp: Long): String = unnamed.formatTime(context, timeStamp)
}
