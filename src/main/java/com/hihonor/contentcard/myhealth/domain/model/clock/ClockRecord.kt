/*
 * Describes one clock-in task and works out how today relates to its scheduled day. cycleInfo
 * selects how cycleRelated is parsed: a timestamp in seconds for 0, nothing for 1, comma-separated
 * weekday numbers for 2, and a day of the month for 3. checkRecordDay gives a coarse position of
 * 0, 1 or -1. getRecordDayDiff gives a day count and hands the weekly and monthly cases to
 * getWeeklyDayDiff and getMonthlyDayDiff. Both entry points read the system clock on each call, so
 * their results change from day to day.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.JsonClass

import java.util.Calendar

import unnamed.CalendarDateUtils
import unnamed.fromMillis
import unnamed.lastDayOfMonth
import unnamed.lastDayOfNextMonth

/**
 * finishStatus, waterFinishedValue and singleDrinkAmount are mutable yet take part in equals and
 * hashCode, so changing one while the record is a hash-set member or map key breaks lookup.
 */
@JsonClass(generateAdapter = true)
class ClockRecord(
    val id: String,
    val modelType: Int = -1,
    val category: Int = -1,
    val name: String = "",
    val cycleInfo: Int = -1,  // 周期信息: 0-一次性, 1-每天, 2-每周, 3-每月
    val cycleRelated: String = "", // 周期相关数据，含义随 cycleInfo 而定
    val targetValue: Double = 0.0,
    val targetUnit: Int = -1,
    val motivational: String = "",  // 励志语
    var finishStatus: Boolean = false,   // 打卡完成状态
    var waterFinishedValue: Double = 0.0,
    val totalDays: Int = -1,
    val lastClockingTime: Long = 0L, // 最后一次打卡完成时间
    var singleDrinkAmount: Double? = null,  // 单次喝水量
    val canExceedTarget: Int? = 0   // 是否允许超过 targetValue
) {

    /**
     * 比较今天与打卡日，0 表示今天是打卡日，数据异常时返回 null
     */
    fun checkRecordDay(): Int? {
        // today is taken from the system clock at call time, so the same record can give a
        // different answer on a later day.
        val today = fromMillis(System.currentTimeMillis())
        when (cycleInfo) {
            // 一次性
            0 -> {
                // cycleRelated 为秒级时间戳
                val recordTime = cycleRelated.toLongOrNull() ?: run {
                    Logger.d("HealthUtil", "ClockRecord->checkRecordDay->ONE_DAY: cycleRelated error $cycleRelated")
                    return null
                }
                // cycleRelated holds seconds, so it is multiplied by 1000 to get milliseconds
                // before the calendar is built.
                val recordCalendar = fromMillis(recordTime * 1000)
                return CalendarDateUtils.compareDays(recordCalendar, today)
            }

            // 每天
            1 -> return 0

            // 每周
            2 -> {
                // cycleRelated每周的哪几天: 1,2,3,4,5,6,0
                val recordDays = cycleRelated.split(",")
                // todayWeek uses Monday=0 through Sunday=6 from convertWeekDay. The parsed entries
                // are compared with it directly, so they must use the same numbering.
                val todayWeek = convertWeekDay(today.get(Calendar.DAY_OF_WEEK))
                // Tokens that are not integers, such as the empty piece in "1,,3" or " 2" with a
                // space, are dropped silently.
                val diffDays = recordDays.mapNotNull { it.toIntOrNull() }
                // -1 means no listed day is today or later in the week. The loop keeps going after
                // it finds a later day, in case today appears further on. Example: on Wednesday
                // (2), "0,4" gives 1, because 4 > 2; "0,1" leaves -1.
                var result = -1
                for (diffDay in diffDays) {
                    if (diffDay == todayWeek) {
                        return 0  // 是指定的天数
                    }
                    if (diffDay > todayWeek) {
                        result = 1  // 早于指定天数
                    }
                }
                return result
            }

            // 每月
            3 -> {
                // cycleRelated每个月的哪一天: 1
                val recordDay = cycleRelated.toIntOrNull() ?: run {
                    Logger.d("HealthUtil", "ClockRecord->checkRecordDay->EVERY_MONTH: cycleRelated error $cycleRelated")
                    return null
                }
                // Only the day numbers are compared. A recordDay of 31 therefore returns -1 on
                // every day of a 30-day month.
                val todayDate = today.get(Calendar.DAY_OF_MONTH)

                if (todayDate == recordDay) {
                    return 0
                } else if (todayDate > recordDay) {
                    return 1
                } else {
                    return -1
                }
            }
            else -> {
                Logger.d("HealthUtil", "ClockRecord->checkRecordDay error: unknow cycleInfo: $cycleInfo")
            }
        }
        // Reached only for an unknown cycleInfo, because every known branch returns earlier.
        return null
    }

    /**
     * 获得距离打卡日期
     *
     * @return
     * 0 为是今天
     * >0 为多少天后
     * null 为异常
     */
    fun getRecordDayDiff(): Int? {
        // Stays null for an unknown cycleInfo, which is this method's error result.
        var daysDiff: Int? = null
        val today = fromMillis(System.currentTimeMillis())
        Logger.d("HealthUtil", "ClockRecord->getRecordDayDiff: cycleRelated: $cycleRelated")
        when (cycleInfo) {
            // 一次性
            0 -> {
                // cycleRelated 为秒级时间戳
                val recordTime = cycleRelated.toLongOrNull() ?: run {
                    Logger.d("HealthUtil", "ClockRecord->getRecordDayDiff->ONE_DAY: cycleRelated error $cycleRelated")
                    return null
                }

                val todayCalendar = fromMillis(recordTime * 1000)
                daysDiff = CalendarDateUtils.daysBetween(todayCalendar, today)
            }

            // 每天
            1 -> daysDiff = 0

            // 每周
            2 -> {
                // If cycleRelated holds no parsable weekday, this throws instead of returning
                // null, because getWeeklyDayDiff calls minOf on the parsed list.
                daysDiff = getWeeklyDayDiff(today)
            }

            // 每月
            3 -> {
                daysDiff = getMonthlyDayDiff(today)
            }
            else -> {
                Logger.d("HealthUtil", "ClockRecord->getRecordDayDiff error: unknow cycleInfo: $cycleInfo")
            }
        }
        return daysDiff
    }

    /**
     * cycleInfo 为每月时
     * 获取打卡距离当前日期
     */
    fun getMonthlyDayDiff(today: Calendar): Int? {
        val recordDay = cycleRelated.toIntOrNull()
        // Only non-numeric text or a value above 31 is rejected here. Zero and negative numbers go
        // on into the arithmetic below.
        if (null == recordDay || recordDay > 31) {
            Logger.d("HealthUtil", "ClockRecord->getRecordDayDiff->EVERY_MONTH: cycleRelated error $cycleRelated")
            return null
        }
        val todayDate = today.get(Calendar.DAY_OF_MONTH)
        // 对比今天距离要打卡日多少天,需要考虑日期的当月最大天数
        val todayMaxDate = lastDayOfMonth(today).get(Calendar.DAY_OF_MONTH)

        // 如果 recordDay 比当月最大天数还大, 则顺延到下月
        // 如果 recordDay - todayDate 大于等于0 则是间距
        // 其他则是下个月的间距
        val daysDiff = when {
            // Example: in a 30-day month on the 28th, a recordDay of 31 gives 30 - 28 + 31 = 33.
            recordDay > todayMaxDate -> {
                // 如果打卡日大于本月最大日期，则顺延到下月的打卡日
                todayMaxDate - todayDate + recordDay
            }
            // Same day or later this month: on the 10th, a recordDay of 15 gives 5, and on the day
            // itself the result is 0.
            recordDay - todayDate >= 0 -> {
                recordDay - todayDate
            }
            else -> {
                // 需要考虑月底情况，本月剩余天数 + recordDay
                val nextMaxDate = today.let {
                    val nextMonth = lastDayOfNextMonth(it)
                    nextMonth.get(Calendar.DAY_OF_MONTH)
                }
                // Example with todayMaxDate 31 and nextMaxDate 28: on the 31st, a recordDay of 30
                // gives 31 - 31 + 28 + 30 = 58, which skips the short month. On the 20th, a
                // recordDay of 5 gives 31 - 20 + 0 + 5 = 16.
                todayMaxDate - todayDate +
                        // 打卡日大于下一月的最大日期时，再跳过下一月
                        (if (recordDay > nextMaxDate) {
                            nextMaxDate
                        } else {
                            0
                        }) + recordDay
            }
        }

        return daysDiff
    }

    /**
     * cycleInfo 为每周时
     * 获取打卡日期距离当前日期的天数
     */
    fun getWeeklyDayDiff(today: Calendar): Int {
        // cycleRelated每周的哪几天: 1,2,3,4,5,6,0
        val recordDaysCalendar = cycleRelated.split(",")
        // 对比今天距离要打卡日多少天
        val todayWeek = convertWeekDay(today.get(Calendar.DAY_OF_WEEK))

        // 解析每周的打卡日
        val weekdays = recordDaysCalendar.mapNotNull { it.toIntOrNull() }

        // 用来存储每个元素减去特定数值后的结果
        val weekDaysDiff = weekdays.map {
            // Days already past this week wrap to the next week by adding 7. Example: on Friday
            // (4), entry 1 gives 1 - 4 + 7 = 4.
            val diff = it - todayWeek
            if (diff < 0) {
                diff + 7
            } else {
                diff
            }
        }

        // Returns the smallest offset among the parsed entries. Throws
        // NoSuchElementException if no entry parses.
        return weekDaysDiff.minOf { it }
    }

    /**
     * A null singleDrinkAmount or canExceedTarget appears as the quoted text null.
     */
    override fun toString(): String {
        // id is written under the key "action", and every value is quoted as a string. name,
        // category, targetUnit and motivational are omitted.
        return "{\"action\":\"$id\",\"modelType\":\"$modelType\",\"cycleInfo\":\"$cycleInfo\"," +
                "\"cycleRelated\":\"$cycleRelated\",\"targetValue\":\"$targetValue\"," +
                "\"finishStatus\":\"$finishStatus\",\"waterFinishedValue\":\"$waterFinishedValue\"," +
                "\"totalDays\":\"$totalDays\",\"lastClockingTime\":\"$lastClockingTime\",\"singleDrinkAmount\":\"$singleDrinkAmount\"," +
                "\"canExceedTarget\":\"$canExceedTarget\"}"
    }

    // 转化为周几：周一为 0，周日为 6
    fun convertWeekDay(calendarWeekDay: Int): Int {
        // Any value outside Calendar's seven weekday constants maps to -1. That matches no weekly
        // entry unless cycleRelated itself lists -1.
        return when (calendarWeekDay) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            Calendar.SUNDAY -> 6
            else -> -1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClockRecord) return false

        if (id != other.id) return false
        if (modelType != other.modelType) return false
        if (category != other.category) return false
        if (name != other.name) return false
        if (cycleInfo != other.cycleInfo) return false
        if (cycleRelated != other.cycleRelated) return false
        // Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, the
        // same as Double.hashCode below.
        if (targetValue.compareTo(other.targetValue) != 0) return false
        if (targetUnit != other.targetUnit) return false
        if (motivational != other.motivational) return false
        if (finishStatus != other.finishStatus) return false
        if (waterFinishedValue.compareTo(other.waterFinishedValue) != 0) return false
        if (totalDays != other.totalDays) return false
        if (lastClockingTime != other.lastClockingTime) return false
        if (singleDrinkAmount != other.singleDrinkAmount) return false
        if (canExceedTarget != other.canExceedTarget) return false

        return true
    }

    /**
     * Combines the fields checked by equals, in the same order, with the usual 31 multiplier; a
     * null optional value contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + modelType.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + cycleInfo.hashCode()
        result = 31 * result + cycleRelated.hashCode()
        result = 31 * result + targetValue.hashCode()
        result = 31 * result + targetUnit.hashCode()
        result = 31 * result + motivational.hashCode()
        result = 31 * result + (if (finishStatus) 1 else 0)
        result = 31 * result + waterFinishedValue.hashCode()
        result = 31 * result + totalDays.hashCode()
        result = 31 * result + lastClockingTime.hashCode()
        result = 31 * result + (singleDrinkAmount?.hashCode() ?: 0)
        result = 31 * result + (canExceedTarget?.hashCode() ?: 0)
        return result
    }


}
