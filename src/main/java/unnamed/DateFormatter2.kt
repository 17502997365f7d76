/*
 * Reformats yyyyMMdd date strings into display pieces. The month, weekday, month/day and year
 * helpers parse with SimpleDateFormat through parseSafely. They return null when that gives no
 * date or when a ParseException escapes. The two week helpers use java.time, need API 26, and
 * return an empty string on any exception. Each call builds its own formatter objects, so no
 * SimpleDateFormat instance is shared between threads.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.servicecore.utils.parseSafely
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/**
 * Des 日期格式化工具方法
 */
object DateFormatter2 {
    /*传入 yyyyMMdd 日期字符串，返回 M月 或 M 格式的月份*/
    fun formatMonth(dateStr: String, addMonth: Boolean = true): String? {
        val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // Pattern M drops the leading zero, so month 03 becomes 3月, or 3 when addMonth is false.
        val outputFormat = SimpleDateFormat(if (addMonth) "M月" else "M", Locale.getDefault())
        return try {
            val date = inputFormat.parseSafely(dateStr)
            date?.let { outputFormat.format(it) }
        } catch (e: ParseException) {
            null
        }
    }

    /*传入 yyyyMMdd 日期字符串，返回 周几 方法*/
    fun formatWeekday(dateStr: String): String? {
        val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // Locale.CHINA fixes the full weekday name to Chinese, such as 星期三, whatever the device
        // locale.
        val outputFormat = SimpleDateFormat("EEEE", Locale.CHINA)
        return try {
            val date = inputFormat.parseSafely(dateStr)
            date?.let { outputFormat.format(it) }
        } catch (e: ParseException) {
            null
        }
    }

    /*传入 yyyyMMdd 日期字符串，返回 月/日 方法*/
    fun formatMonthDay(dateStr: String): String? {
        val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // MM and dd keep leading zeros, so month 3 day 5 prints as 03/05.
        val outputFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
        return try {
            val date = inputFormat.parseSafely(dateStr)
            date?.let { outputFormat.format(it) }
        } catch (e: ParseException) {
            null
        }
    }

    /*传入 yyyyMMdd 日期字符串，返回 yyyy 年方法*/
    fun formatYear(dateStr: String): String? {
        val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        return try {
            val date = inputFormat.parseSafely(dateStr)
            date?.let { outputFormat.format(it) }
        } catch (e: ParseException) {
            null
        }
    }

    /*传入 yyyyMMdd 日期字符串，返回 周末的日期方法*/
    @RequiresApi(Build.VERSION_CODES.O)
    fun formatWeekEnd(dateStr: String): String {
        return try {
            val date = LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyyMMdd"))
            // nextOrSame keeps a Sunday as it is and otherwise moves forward, so a Wednesday
            // becomes the Sunday four days later, printed by M.d without leading zeros.
            val lastDayOfWeek = date.with(
                TemporalAdjusters.nextOrSame(
                    DayOfWeek.SUNDAY
                )
            )
            val formatter = DateTimeFormatter.ofPattern("M.d")
            lastDayOfWeek.format(formatter)
        } catch (e: Exception) {
            ""
        }
    }

    /*传入 yyyyMMdd 日期字符串，返回 周初的日期方法*/
    @RequiresApi(Build.VERSION_CODES.O)
    fun formatWeekStart(dateStr: String): String {
        return try {
            val date = LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyyMMdd"))
            // previousOrSame keeps a Monday and otherwise steps back, so a Wednesday gives the
            // Monday two days earlier. Together with formatWeekEnd this spans a Monday-to-Sunday
            // week.
            val lastDayOfWeek = date.with(
                TemporalAdjusters.previousOrSame(
                    DayOfWeek.MONDAY
                )
            )
            val formatter = DateTimeFormatter.ofPattern("M.d")
            lastDayOfWeek.format(formatter)
        } catch (e: Exception) {
            ""
        }
    }
}
