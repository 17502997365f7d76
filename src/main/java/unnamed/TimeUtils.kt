/*
 * Helpers for schedule data that turn epoch-millisecond timestamps into calendar days, weeks,
 * times of day and day ranges, and that compare and format them. Most java.time paths return a
 * neutral value (false, null, 0, an empty string or -2) below API 26 or on any thrown error,
 * logging under one tag instead of throwing. Zone arguments are optional id strings; a null or
 * unparsable id falls back to the system default zone. The Calendar-based methods use the default
 * zone.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.servicecore.utils.Logger
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * 时间工具类
 *
 */

object TimeUtils {

    /**
     * 判断两段时间是否是同一天
     */
    fun isOnSameDay2(time1: Long, time2: Long): Boolean {
        // Two zero timestamps count as unset, not as the same day. Otherwise both are formatted
        // with the shared date format, and the day matches only when the two formatted strings are
        // identical.
        val sameDay = if (time1 == 0L && time2 == 0L) {
            false
        } else {
            try {
                val date2 = HosUuidUtils.getDateFormat().format(time2)
                val date1 = HosUuidUtils.getDateFormat().format(time1)
                date2 == date1
            } catch (e: Throwable) {
                Logger.e("ScheduleModule", "TimeUtils isOnSameDay $e")
                false
            }
        }
        Logger.d("ScheduleModule", "TimeUtils isOnSameDay(%s, %s) = %s", time1, time2, sameDay)
        return sameDay
    }

    /**
     * 拿到时间戳对应的零点时间戳
     */
    fun getStartTimeStampOfTheDay(timeStamp: Long): Long {
        return try {
            // Uses the default zone and zeroes the time fields while keeping the date. For
            // example, 15:30:12.345 becomes 00:00:00.000 of the same local day. On failure it
            // returns 0, which looks the same as the epoch.
            val timeStampCalendar = Calendar.getInstance()
            timeStampCalendar.timeInMillis = timeStamp
            timeStampCalendar[Calendar.HOUR_OF_DAY] = 0
            timeStampCalendar[Calendar.MINUTE] = 0
            timeStampCalendar[Calendar.SECOND] = 0
            timeStampCalendar[Calendar.MILLISECOND] = 0
            val result = timeStampCalendar.timeInMillis
            Logger.d("ScheduleModule", "TimeUtils getStarTimeStampOfTheDay(%s) = %s", timeStamp, result)
            result
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils getStartTimeStampOfTheDay $e")
            0L
        }
    }

    /**
     * 拿到时间戳対应的当日的23:59:59时间戳
     */
    fun getEndTimeStampOfTheDay2(timeStamp: Long): Long {
        return try {
            // Same steps as the start-of-day method, but pinned to 23:59:59.999, the last
            // millisecond of the local day.
            val timeStampCalendar = Calendar.getInstance()
            timeStampCalendar.timeInMillis = timeStamp
            timeStampCalendar[Calendar.HOUR_OF_DAY] = 23
            timeStampCalendar[Calendar.MINUTE] = 59
            timeStampCalendar[Calendar.SECOND] = 59
            timeStampCalendar[Calendar.MILLISECOND] = 999
            val result = timeStampCalendar.timeInMillis
            Logger.d("ScheduleModule", "TimeUtils getEndTimeStampOfTheDay(%s) = %s", timeStamp, result)
            result
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils getEndTimeStampOfTheDay $e")
            0L
        }
    }

    /**
     * 判断两个时间戳是否是同一周内
     */
    fun isOnSameWeek2(meetingTimeStamp1: Long, meetingTimeStamp2: Long, timeZone: String? = null): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        return try {
            // Only the first timestamp is converted with the given zone; the second uses the
            // default zone.
            val localDate1: LocalDate = milliTimeStampToLocalDate2(meetingTimeStamp1, timeZone) ?: return false
            val localDate2: LocalDate = milliTimeStampToLocalDate2(meetingTimeStamp2) ?: return false
            // ALIGNED_WEEK_OF_YEAR counts 7-day blocks from January 1, not Monday-based weeks:
            // days 1 to 7 of the year are week 1 and days 8 to 14 are week 2. The years must also
            // match, so week 1 of two different years is not the same week.
            val week1: Int = localDate2.get(ChronoField.ALIGNED_WEEK_OF_YEAR)
            val week2: Int = localDate1.get(ChronoField.ALIGNED_WEEK_OF_YEAR)
            val result = localDate2.year == localDate1.year && week1 == week2
            Logger.d("ScheduleModule", "TimeUtils isOnSameWeek(%s, %s) = %s", meetingTimeStamp1, meetingTimeStamp2, result)
            result
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils isOnSameWeek $e")
            false
        }
    }

    /**
     * 拿到时间戳対应的周一和周日的时间戳
     */
    fun getMondayAndSunday(timeStamp: Long, timeZone: String? = null): Pair<Long, Long> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Pair(0L, 0L)
        }
        try {
            val localData = milliTimeStampToLocalDate2(timeStamp, timeZone)
            // In java.time DAY_OF_WEEK 1 is Monday and 7 is Sunday, so both ends stay inside the
            // Monday-to-Sunday week that contains the date.
            val startOfWeek = localData?.with(ChronoField.DAY_OF_WEEK, 1)
            // ZoneId.of throws on a null or invalid id, and this catch turns that into the default
            // zone.
            val zoneId: ZoneId = try {
                ZoneId.of(timeZone)
            } catch (e: Throwable) {
                ZoneId.systemDefault()
            }
            // A null date gives 0 for both ends. The week starts at Monday midnight, and Sunday
            // ends at 23:59:59.999999999, which truncates to the week's last millisecond.
            val startTimeStamp = startOfWeek?.atStartOfDay(zoneId)?.toInstant()?.toEpochMilli() ?: 0
            val endOfWeek = localData?.with(ChronoField.DAY_OF_WEEK, 7)
            val endTimeStamp = endOfWeek?.atTime(23, 59, 59, 999_999_999)?.atZone(zoneId)?.toInstant()?.toEpochMilli() ?: 0
            return Pair(startTimeStamp, endTimeStamp)
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils getMondayAndSunday $e")
            return Pair(0L, 0L)
        }
    }

    /**
     * 拿到当天整天时间戳，如输入是1月1日下午三点，就拿到1月1日和1月2日8:00真实时间戳
     *
     * @param timeStamp 一天内的任意时间戳，0点到24点（注意：并非输入1月1日零点到23:59:59）
     * @return 返回1月1日8:00-1月2日8:00时间戳
     */
    fun getFullDayData(timeStamp: Long, timeZone: String? = null): Pair<Long, Long> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Pair(0, 0)
        }
        try {
            val localData = milliTimeStampToLocalDate2(timeStamp, timeZone)
            if (localData == null) {
                return Pair(0, 0)
            }
            val zoneId: ZoneId = try {
                ZoneId.of(timeZone)
            } catch (e: Throwable) {
                ZoneId.systemDefault()
            }
            // The range runs from 08:00 to 08:00 the next day in the chosen zone, so any time on
            // one date gives that date's 08:00 to the following date's 08:00. Across a
            // daylight-saving change the span is not exactly 24 hours.
            val eight = LocalTime.of(8, 0)
            val startDateTime = LocalDateTime.of(localData, eight)
            val startData = startDateTime.atZone(zoneId).toInstant().toEpochMilli()

            val endDayLocalDate = localData.plusDays(1)
            val endDayDateTime = LocalDateTime.of(endDayLocalDate, eight)
            val endDayTimeStamp = endDayDateTime.atZone(zoneId).toInstant().toEpochMilli()
            return Pair(startData, endDayTimeStamp)
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils getFullDayData $e")
            return Pair(0, 0)
        }
    }

    /**
     * 拿到整天事件对应的endTimeStamp
     */
    fun getFullDayEventEndTimeStamp(startTimeStamp: Long, endTimeStamp: Long): Long {
        // Below API 26 the event is treated as ending on its start day.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return getEndTimeStampOfTheDay2(startTimeStamp)
        }

        // Counts whole days by integer division of the span, then subtracts one when the count is
        // above one. A 3-day span gives 2, and a span of 0 or 1 whole days gives 0. abs makes a
        // reversed pair give the same offset.
        val daysDiff1 = (endTimeStamp - startTimeStamp)
        val daysDiff2 = daysDiff1 / (1000 * 60 * 60 * 24)
        val finalDiff = if (abs(daysDiff2) > 1) abs(daysDiff2) - 1 else 0L

        Logger.d("ScheduleModule", "TimeUtils getFullDayEventEndTimeStamp daysDiff = $finalDiff")

        try {
            val startLocalData = milliTimeStampToLocalDate2(startTimeStamp)
            val endLocalData = startLocalData?.plus(finalDiff, ChronoUnit.DAYS)
            // Adds the offset to the start date, takes midnight in the default zone, and then
            // moves to 23:59:59.999 of that day. For example, a start on day 1 with offset 2 ends
            // at 23:59:59.999 on day 3.
            val largeTimeStamp = endLocalData?.atStartOfDay(ZoneId.systemDefault())?.toInstant()?.toEpochMilli() ?: getEndTimeStampOfTheDay2(startTimeStamp)
            val resultTimeStamp = getEndTimeStampOfTheDay2(largeTimeStamp)
            Logger.d(
                "ScheduleModule",
                "TimeUtils startLocalDataTime = $startLocalData, endDateLocalDataTime = $endLocalData, result = $resultTimeStamp"
            )
            return resultTimeStamp
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils getFullDayEventEndTimeStamp $e")
            return getEndTimeStampOfTheDay2(startTimeStamp)
        }
    }


    /**
     * 毫秒时间戳转LocalDate
     */
    fun milliTimeStampToLocalDate2(milliTimeStamp: Long, timeZone: String? = null): LocalDate? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }
        return try {
            // The zone decides which calendar day the instant falls on, so one timestamp can map
            // to different dates in different zones.
            val date = Date(milliTimeStamp)
            val instant = date.toInstant()
            val zoneId: ZoneId = try {
                ZoneId.of(timeZone)
            } catch (e: Throwable) {
                ZoneId.systemDefault()
            }
            val result = instant.atZone(zoneId).toLocalDate()
            Logger.d("ScheduleModule", "TimeUtils milliTimeStampToLocalDate(%s) = %s", milliTimeStamp, result)
            result
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils milliTimeStampToLocalDate $e")
            null
        }
    }

    /**
     * 把毫秒时间戳转LocalTime
     */
    fun milliTimeStampToLocalTime2(milliTimeStamp: Long, timeZone: String? = null): LocalTime? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }
        // The zone is resolved outside the try, so a bad id only falls back to the default zone;
        // only conversion failures return null.
        val zoneId: ZoneId = try {
            ZoneId.of(timeZone)
        } catch (e: Throwable) {
            ZoneId.systemDefault()
        }
        return try {
            val instant = Instant.ofEpochMilli(milliTimeStamp)
            val result = instant.atZone(zoneId).toLocalTime()
            Logger.d("ScheduleModule", "TimeUtils milliTimeStampToLocalTime(%s) = %s", milliTimeStamp, result)
            result
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils milliTimeStampToLocalTime $e")
            null
        }
    }

    /**
     * 把时间戳转换为符合中国时区的时间格式
     */
    fun toFormattedChineseTime(context: Context, time: Long, flags: Int): String {
        // Zero means no time and gives an empty string. Below API 26 the result is also empty.
        if (time == 0L) {
            return ""
        }
        var formattedTime = ""
        try {
            formattedTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val formatDateTime = ContentCardClient.instance.getDateFormatHandle()
                if (formatDateTime != null) {
                    // The handle from ContentCardClient is tried first. If it is absent or returns
                    // null, DateUtils formats the time with the same flags.
                    formatDateTime.formatChinaDataTime(context, time, flags) ?: DateUtils.formatDateTime(context, time, flags)
                } else {
                    DateUtils.formatDateTime(context, time, flags)
                }
            } else {
                ""
            }
            Logger.d("ScheduleModule", "TimeUtils toFormattedChineseTime time = %s, formattedTime = %s", time, formattedTime)
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils toFormattedChineseTime $e")
            formattedTime = ""
        }
        return formattedTime
    }

    /**
     * 将ISO 8601时间字格式的时间字符串转换为目标时区的时间
     */
    fun transISO8601ToTime(isoDateTime: String, eventTimeZone: String): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ""
        }
        try {
            // 定义解析器
            val isoFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmssX")
            // 解析ISO时间字符串
            val isoZonedDateTime = ZonedDateTime.parse(isoDateTime, isoFormatter)
            // 转换到目标时区
            val targetZonedDateTime = isoZonedDateTime.withZoneSameInstant(ZoneId.of(eventTimeZone))
            // 定义输出格式
            val outputFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
            // 格式化
            val formattedDate = targetZonedDateTime.format(outputFormatter)
            Logger.i("ScheduleModule", "TimeUtils transISO8601ToTime formattedDate = $formattedDate")
            return formattedDate
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils transISO8601ToTime $e")
            return ""
        }
    }

    /**
     * 比较两个时间的先后顺序
     */
    fun compareTimes2(time1: Long, time2: Long): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return -2
        }
        try {
            // Both timestamps are reduced to time of day in the default zone at second precision,
            // so dates and milliseconds are ignored: 09:00 on any day sorts before 10:00 on any
            // other day. The sign follows LocalTime.compareTo.
            val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")
            val formattedTime1 = milliTimeStampToLocalTime2(time1)?.format(formatter) ?: return -2
            val formattedTime2 = milliTimeStampToLocalTime2(time2)?.format(formatter) ?: return -2
            val parsedTime1 = LocalTime.parse(formattedTime1, formatter)
            val parsedTime2 = LocalTime.parse(formattedTime2, formatter)
            val result = parsedTime1.compareTo(parsedTime2)
            Logger.d("ScheduleModule", "TimeUtils compareTimes(time1 = %s, time2 = %s) = result = %s", time1, time2, result)
            return result
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils compareTimes $e")
            return -2
        }
    }

    /**
     * 计算两个日期之间相差多少天2
     */
    fun calculateDaysBetween(startTimeStamp: Long, endTimeStamp: Long): Int? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }
        try {
            val startTimeDate = milliTimeStampToLocalDate2(startTimeStamp)
            val endTimeDate = milliTimeStampToLocalDate2(endTimeStamp)
            // Counts calendar-day boundaries in the default zone, not 24-hour spans, so 23:00 to
            // 01:00 the next day gives 1. A null date makes between throw, and that returns null.
            val result = ChronoUnit.DAYS.between(startTimeDate, endTimeDate)
            Logger.d(
                "ScheduleModule", "TimeUtils calculateDaysBetween2Date startTimeDate = $startTimeDate, endTimeDate = $endTimeDate, result = $result"
            )
            return result.toInt()
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils calculateDaysBetween2Date $e")
            return null
        }
    }

    /**
     * 计算起止时间戳距当前时间的天数，起始减一天、结束加一天
     */
    fun getDayOffsetsFromNow(startTimeStamp: Long, endTimeStamp: Long): Pair<String, String> {
        val nowCalendar = Calendar.getInstance()
        val startCalendar = Calendar.getInstance()
        startCalendar.timeInMillis = startTimeStamp
        val endCalendar = Calendar.getInstance()
        endCalendar.timeInMillis = endTimeStamp
        // toDays truncates toward zero; the start is then moved one day earlier and the end one
        // day later. For example, a start 36 hours ahead gives "0" and an end 36 hours ahead gives
        // "2".
        val startDiff = startCalendar.timeInMillis - nowCalendar.timeInMillis
        val endDiff = endCalendar.timeInMillis - nowCalendar.timeInMillis
        val startDays = (TimeUnit.MILLISECONDS.toDays(startDiff) - 1L).toString()
        val endDays = (TimeUnit.MILLISECONDS.toDays(endDiff) + 1L).toString()
        return Pair(startDays, endDays)
    }

    /**
     * 拿到时间段对应的时间戳列表
     */
    fun getDayTimestamps(timeStamp: Long, endTimeStamp: Long): List<Long> {
        val dayTimestamps = mutableListOf<Long>()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeStamp
        // Steps one calendar day at a time from the start and keeps its time of day. The end is
        // inclusive, and an end before the start gives an empty list.
        while (calendar.timeInMillis <= endTimeStamp) {
            dayTimestamps.add(calendar.timeInMillis)
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return dayTimestamps
    }

    /**
     * 找到当月第几个周几对应的时间
     */
    fun findNthWeekDay(dateTime: LocalDateTime, n: Int, day: Int): java.time.LocalDateTime? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }
        try {
            // A positive n counts forward from the first of the month and a negative n counts
            // backward from the last day. day uses java.time numbering, 1 for Monday to 7 for
            // Sunday, so n = -1 and day = 5 gives the last Friday. If the month has fewer than |n|
            // matching days the loop ends and returns null; n = 0 never matches because count
            // starts at 1.
            val startOfMonth = LocalDate.of(dateTime.year, dateTime.month, 1)
            val endOfMonth = startOfMonth.withDayOfMonth(startOfMonth.lengthOfMonth())

            // 确定查找起点
            val searchStart = if (n >= 0) startOfMonth else endOfMonth
            // 遍历查找指定星期几
            var currentDate = searchStart
            var count = 0

            while (currentDate.month == dateTime.month) {
                if (currentDate.dayOfWeek.value == day) {
                    count++
                    if (count == abs(n)) {
                        // Keeps the input's hour, minute and second but drops its nanoseconds.
                        return currentDate
                            .atTime(dateTime.hour, dateTime.minute, dateTime.second)
                    }
                }
                currentDate = if (n >= 0) {
                    currentDate.plusDays(1)
                } else {
                    currentDate.minusDays(1)
                }
            }
            return null
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils findNthWeekDay $e")
            return null
        }
    }

    /**
     * 拿到当期时间所对应的月份的起始时间戳
     */
    fun getMonthStartTimeStamp(month: Int): Long {
        try {
            val calendar = Calendar.getInstance()
            // Uses the current year, except that month 12 is placed in the previous year. month is
            // 1-based and is converted to Calendar's 0-based MONTH, so 1 maps to January.
            if (month == 12) {
                calendar[Calendar.YEAR] = calendar[Calendar.YEAR] - 1
            }
            calendar[Calendar.MONTH] = month - 1
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "TimeUtils findNthWeekDay $e")
            return 0
        }
    }
}
