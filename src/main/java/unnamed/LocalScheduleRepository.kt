/*
 * Turns preset holidays and the 24 solar terms into day-start epoch-millisecond timestamps and
 * then into schedule records or Festival entries. Holidays come from the
 * preset_holiday_events.json asset: lunar ones go through LunarCalendar, the 母亲节 and 父亲节 titles go
 * through an nth-Sunday rule, and the rest are read as a plain month and day. A date that has
 * already passed rolls to next year unless needCheckYear is false. Solar terms are found by
 * scanning LunarCalendar term timestamps from an index cached in MMKV, which the constructor loads
 * and dealLocalSolarTerms writes back. The range queries return the nearest upcoming entry for a
 * span of one day or less, and every entry inside longer spans.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.contentcard.myschedule.domain.model.HolidayEventsListJson
import com.hihonor.contentcard.myschedule.domain.model.ScheduleItemDataJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.tencent.mmkv.MMKV
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import kotlin.math.abs

class LocalScheduleRepository {

    /**
     * Solar-term index (0..23, in getSolarTermName order) of the first upcoming term found by the
     * last scan; dealLocalSolarTerms uses it as a starting hint.
     */
    private var storedSolarTermIndex = 0

    /**
     * Wall-clock millis when storedSolarTermIndex was last saved; a value later than now makes the
     * cached index unusable.
     */
    private var lastSolarTermStoredTime: Long = 0

    init {
        lastSolarTermStoredTime = MMKV.mmkvWithID(SCHEDULE_MMKV_ID, SCHEDULE_MMKV_MODE)
            .decodeLong(SCHEDULE_MMKV_CURRENT_SOLAR_INDEX_STORED_TIME, 0L)

        // A stored time in the future (for example after the device clock moved back) discards the
        // cached index and falls back to 0.
        storedSolarTermIndex = if (lastSolarTermStoredTime <= System.currentTimeMillis()) {
            MMKV.mmkvWithID(SCHEDULE_MMKV_ID, SCHEDULE_MMKV_MODE)
                .decodeInt(SCHEDULE_MMKV_CURRENT_SOLAR_INDEX, 0)
        } else {
            0
        }
    }

    /**
     * 将农历节日转换为本地时间戳
     *
     * @return 本地时间戳
     */
    fun convertLunarToTimestamp(title: String?, month: Int, day: Int, needCheckYear: Boolean = true): Long {
        // Below API 26 this returns -1. It also returns -1 when LunarCalendar yields fewer than
        // three values or the resulting solar date is invalid.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            val currentData = LocalDate.now()
            val year = currentData.year
            val monthValue = currentData.monthValue
            val dayOfMonth = currentData.dayOfMonth
            Logger.d(TAG, "ScheduleLocalRepository convertLunarHolidayToTimestamp currentData = %s", currentData)
            // Today is converted to lunar only to learn the current lunar year; the holiday's
            // lunar month and day are then mapped back to a solar date in that year.
            var lunarCurrentData = LunarCalendar.solarToLunar(year, monthValue, dayOfMonth)
            var lunarYear = lunarCurrentData.getOrNull(0) ?: return -1L
            var lunarMonth = lunarCurrentData.getOrNull(1) ?: return -1L
            val lunarDay = lunarCurrentData.getOrNull(2) ?: return -1L
            Logger.d(
                TAG,
                "ScheduleLocalRepository convertLunarHolidayToTimestamp lunarCurrentData = $lunarYear-$lunarMonth-$lunarDay"
            )
            // 处理除夕
            val addDay = if ("除夕" == title) {
                LunarCalendar.getLunarMonthDays(lunarYear, month)
            } else {
                day
            }

            // Preset holidays always use the regular month, even when this lunar year's leap month
            // equals `month`.
            val isLeap = false
            // The first element is the solar year, the second the month and the third the day,
            // matching the comparison against today's fields below.
            val lunarHolidayData =
                LunarCalendar.lunarToSolar(lunarYear, month, addDay, isLeap)
            var lunarHolidayYear = lunarHolidayData.getOrNull(0) ?: return -1L
            var lunarHolidayMonth = lunarHolidayData.getOrNull(1) ?: return -1L
            var lunarHolidayDay = lunarHolidayData.getOrNull(2) ?: return -1L
            Logger.d(
                TAG,
                "ScheduleLocalRepository convertLunarHolidayToTimestamp lunarHolidayData = $lunarHolidayYear-$lunarHolidayMonth-$lunarHolidayDay"
            )

            // Same-day counts as not passed. If the holiday already fell earlier in this lunar
            // year, the lookup is redone for lunar year + 1; with needCheckYear false the year is
            // unchanged, so the past date is returned.
            if (year > lunarHolidayYear ||
                year == lunarHolidayYear && monthValue > lunarHolidayMonth ||
                (year == lunarHolidayYear && monthValue == lunarHolidayMonth && dayOfMonth > lunarHolidayDay)
            ) {
                if (needCheckYear) {
                    lunarYear++
                }
                // 处理除夕
                val nextHolidayDay = if ("除夕" == title) {
                    LunarCalendar.getLunarMonthDays(lunarYear, month)
                } else {
                    day
                }

                val lunarHolidayNextYearData =
                    LunarCalendar.lunarToSolar(lunarYear, month, nextHolidayDay, false)
                lunarHolidayYear = lunarHolidayNextYearData.getOrNull(0) ?: return -1L
                lunarHolidayMonth = lunarHolidayNextYearData.getOrNull(1) ?: return -1L
                lunarHolidayDay = lunarHolidayNextYearData.getOrNull(2) ?: return -1L
            }

            // LocalDate.of throws on out-of-range fields; any such failure is logged and reported
            // as -1.
            return try {
                val localDate = LocalDate.of(lunarHolidayYear, lunarHolidayMonth, lunarHolidayDay)
                val localDateTimeStart = localDate.atStartOfDay(ZoneId.systemDefault())
                localDateTimeStart.toInstant().toEpochMilli()
            } catch (e: Throwable) {
                Logger.e(TAG, "ScheduleLocalRepository convertLunarDataToTimestamp error = ${e.stackTraceToString()}")
                -1L
            }
        }
        return -1L
    }

    /**
     *  将阳历节日转换为时间戳
     */
    fun convertSolarToTimestamp(month: Int, day: Int, needCheckYear: Boolean = true): Long {
        // Returns -1 below API 26, or when month and day do not form a valid date in the chosen
        // year.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            val currentDate = LocalDate.now()
            val currentYear = currentDate.year

            val dataMonth = month
            val dataDay = day
            val currentMonth = currentDate.monthValue
            val currentDay = currentDate.dayOfMonth

            // Example: today is month 10 day 5 and the holiday is month 10 day 1, so currentDay >
            // dataDay and the result uses next year when needCheckYear is true. A holiday on
            // today's own date stays in this year.
            val resultYear = if (currentMonth > dataMonth || (currentMonth == dataMonth && currentDay > dataDay)) {
                // 已过
                if (needCheckYear) {
                    currentYear + 1
                } else {
                    currentYear
                }
            } else {
                currentYear
            }
            return try {
                // Day 29 of month 2 in a non-leap result year throws here and ends up as -1.
                val localDate = LocalDate.of(resultYear, dataMonth, dataDay)
                val localDateTimeStart = localDate.atStartOfDay(ZoneId.systemDefault())
                localDateTimeStart.toInstant().toEpochMilli()
            } catch (e: Throwable) {
                Logger.e(TAG, "ScheduleLocalRepository convertSolarToTimeStamp error = $e")
                -1L
            }
        }

        Logger.e(TAG, "ScheduleLocalRepository convertSolarToTimeStamp error version_code < 26")
        return -1L
    }

    /**
     * 从 preset_holiday_events.json 获取节日事件
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun dealLocalHolidayEvents(): List<ScheduleItemDataJson> {
        // Every failure in opening or parsing the asset is caught and yields null, so the method
        // then returns an empty list instead of throwing.
        val dealEvents = mutableListOf<ScheduleItemDataJson>()

        val value = try {
            val assetManager = getServiceCoreGlobalContext().assets
            val file = assetManager?.open("preset_holiday_events.json")
            val json = if (assetManager != null && file != null) {
                file.bufferedReader().use {
                    val moshiHolidayEvents =
                        MoshiUtils.fromJson(it.readText(), HolidayEventsListJson::class.java)
                    val holidayEvents = moshiHolidayEvents?.holidayEvents?.map {
                        it.toHolidayEvent()
                    }
                    Logger.i(TAG, "ScheduleLocalRepository dealLocalHolidayEvents response size = ${holidayEvents?.size}")
                    holidayEvents
                }
            } else {
                null
            }
            json
        } catch (e: Throwable) {
            Logger.e(TAG, "ScheduleLocalRepository dealLocalHolidayEvents error = $e")
            null
        }
        // Entries that lack a month or a day are skipped silently.
        value?.forEach {
            val month = it.month ?: return@forEach
            val day = it.day ?: return@forEach

            // calendarType "1" selects the lunar conversion. For the 母亲节 and 父亲节 titles the day
            // field is passed on as the week ordinal, not a day of the month.
            val timeStamp = if ("1" == it.calendarType) {
                convertLunarToTimestamp(it.title, month, day)
            } else {
                if (it.title == "母亲节" || it.title == "父亲节") {
                    getParentsDayTimeStamp(month, day)
                } else {
                    convertSolarToTimestamp(month, day)
                }
            }
            // Every record gets scheduleType 5 and isSolarTerm false. dtstart and dtend are the
            // start and end of the holiday's day, stored as strings.
            dealEvents.add(
                ScheduleItemDataJson(
                    title = it.title ?: "",
                    scheduleType = 5,
                    isSolarTerm = false,
                    dtstart = TimeUtils.getStartTimeStampOfTheDay(timeStamp).toString(),
                    dtend = TimeUtils.getEndTimeStampOfTheDay2(timeStamp).toString(),
                    eventTimeZone = ZoneId.systemDefault().toString()
                )
            )
        }
        Logger.i(TAG, "ScheduleLocalRepository dealLocalHolidayEvents result.size = ${dealEvents.size}")
        Logger.d(TAG, "ScheduleLocalRepository dealLocalHolidayEvents result = $dealEvents")
        return dealEvents
    }

    ///  获取各个节气的数据
    @RequiresApi(Build.VERSION_CODES.O)
    fun dealLocalSolarTerms(): List<ScheduleItemDataJson> {
        val dealSolarTerms = mutableListOf<ScheduleItemDataJson>()
        val calendar = LocalDate.now()
        var year: Int = calendar.year
        // Terms are compared with the start of today, so a term falling earlier today still counts
        // as upcoming.
        val todayTimeStamp: Long = TimeUtils.getStartTimeStampOfTheDay(System.currentTimeMillis())
        var startIndex: Int
        Logger.i(
            TAG,
            "dealLocalSolarTerms lastStoreSolarTermIndexTime = $lastSolarTermStoredTime, storedSolarTermIndex = $storedSolarTermIndex"
        )
        val currentTimeStamp = System.currentTimeMillis()
        // The cached index is reused only when its term in the current year lies within two weeks
        // (1,209,600,000 ms) of now; otherwise the scan starts at index 0.
        startIndex = if (lastSolarTermStoredTime <= currentTimeStamp) {
            val storedSolarTimeStamp = LunarCalendar.getSolarTermTimestamp(year, storedSolarTermIndex)
            if (abs(
                    storedSolarTimeStamp -
                        currentTimeStamp
                ) < 2 * 7 * 24 * 60 * 60 * 1000
            ) {
                storedSolarTermIndex
            } else {
                0
            }
        } else {
            0
        }
        var index = startIndex
        var nextSolarTime = 0L
        // 直到取到三个未过的节气为止
        var count = 0
        // Collects the first three terms not earlier than today. Passing index 23 wraps to index 0
        // of the next year. Example: if the scan starts at 22 and term 22 is already past, the
        // result is 23, then 0 and 1 of the following year.
        while (count < 3) {
            if (index > 23) {
                year++
                index = 0
            }
            nextSolarTime = LunarCalendar.getSolarTermTimestamp(year, index)
            Logger.d(TAG, "ScheduleLocalRepository dealLocalSolarTerms index = $index,  nextSolarTerm = $nextSolarTime")
            if (todayTimeStamp > nextSolarTime) {
                index++
                continue
            }
            // The first accepted index becomes the hint for the next call.
            if (count == 0) {
                startIndex = index
            }
            dealSolarTerms.add(
                ScheduleItemDataJson(
                    title = getSolarTermName(index),
                    scheduleType = 5,
                    isSolarTerm = true,
                    dtstart = TimeUtils.getStartTimeStampOfTheDay(nextSolarTime).toString(),
                    dtend = TimeUtils.getEndTimeStampOfTheDay2(nextSolarTime).toString(),
                    eventTimeZone = ZoneId.systemDefault().toString()
                )
            )
            index++
            count++
        }
        // The hint and the current time are kept in memory and persisted to MMKV so that a new
        // instance can restore them in init.
        storedSolarTermIndex = startIndex
        lastSolarTermStoredTime = System.currentTimeMillis()
        MMKV.mmkvWithID(SCHEDULE_MMKV_ID, SCHEDULE_MMKV_MODE)
            .encode(SCHEDULE_MMKV_CURRENT_SOLAR_INDEX, storedSolarTermIndex)
        MMKV.mmkvWithID(SCHEDULE_MMKV_ID, SCHEDULE_MMKV_MODE)
            .encode(SCHEDULE_MMKV_CURRENT_SOLAR_INDEX_STORED_TIME, lastSolarTermStoredTime)
        return dealSolarTerms
    }

    /**
     * 获取节气的名称
     */
    fun getSolarTermName(index: Int): String {
        // Indices 0..23 follow calendar order starting from 小寒; any other index logs an error and
        // yields an empty name.
        return when (index) {
            0 -> "小寒"
            1 -> "大寒"
            2 -> "立春"
            3 -> "雨水"
            4 -> "惊蛰"
            5 -> "春分"
            6 -> "清明"
            7 -> "谷雨"
            8 -> "立夏"
            9 -> "小满"
            10 -> "芒种"
            11 -> "夏至"
            12 -> "小暑"
            13 -> "大暑"
            14 -> "立秋"
            15 -> "处暑"
            16 -> "白露"
            17 -> "秋分"
            18 -> "寒露"
            19 -> "霜降"
            20 -> "立冬"
            21 -> "小雪"
            22 -> "大雪"
            23 -> "冬至"
            else -> {
                Logger.e(TAG, "ScheduleLocalRepository getSolarTermName error index = $index")
                ""
            }
        }
    }

    /**
     * 获取父亲节、母亲节的时间戳
     */
    fun getParentsDayTimeStamp(month: Int, week: Int, needCheckYear: Boolean = true): Long {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            val currentDate = LocalDate.now()
            val currentYear = currentDate.year

            val dataMonth = month
            val currentMonth = currentDate.monthValue
            val currentDay = currentDate.dayOfMonth
            // Because with(DayOfWeek.SUNDAY) moves forward within the Monday-based week, this
            // gives the first Sunday on or after the 1st. plusWeeks then steps to the requested
            // ordinal, so month 5 with week 2 gives the second Sunday of month 5.
            val parentsDate =
                LocalDate.of(currentYear, dataMonth, 1).with(DayOfWeek.SUNDAY).plusWeeks((week - 1).toLong())
            val parentsDateYear = parentsDate.year
            val parentsDateMonth = parentsDate.monthValue
            val parentsDateDay = parentsDate.dayOfMonth
            Logger.d(
                TAG,
                "ScheduleLocalRepository getParentsDayTimeStamp parentsDate = %s-%s-%s",
                parentsDateYear,
                parentsDateMonth,
                parentsDateDay
            )
            // Same-day counts as not passed. A passed date is recomputed for next year only when
            // needCheckYear is true.
            val lastParentsDate = if (currentYear > parentsDateYear ||
                (currentYear == parentsDateYear && currentMonth > parentsDateMonth) ||
                (currentYear == parentsDateYear && currentMonth == parentsDateMonth && currentDay > parentsDateDay)
            ) {
                // 已过
                if (needCheckYear) {
                    LocalDate.of(currentYear + 1, dataMonth, 1).with(DayOfWeek.SUNDAY).plusWeeks((week - 1).toLong())
                } else {
                    parentsDate
                }
            } else {
                parentsDate
            }
            // There is no try here, so an invalid month makes LocalDate.of throw to the caller.
            return LocalDate.of(lastParentsDate.year, lastParentsDate.monthValue, lastParentsDate.dayOfMonth)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }
        Logger.e(TAG, "ScheduleLocalRepository getParentsDayTimeStamp error version_code < 26")
        return -1L
    }

    /**
     * Builds (name, timestamp) pairs for all 24 terms of the current calendar year only, so no
     * term of a later year is ever considered.
     */
    fun getSolarTermEvents(startTimeStamp: Long, endTimeStamp: Long): List<Festival> {
        val result = mutableListOf<Festival>()
        val solarTerms = mutableListOf<Pair<String, Long>>()
        (0 until 24).forEach { indexSolarOrderNumber ->
            val nextSoltTime = getSolarTermName(indexSolarOrderNumber) to let {
                val year = Calendar.getInstance()[Calendar.YEAR]
                LunarCalendar.getSolarTermTimestamp(year, indexSolarOrderNumber)
            }
            solarTerms.add(nextSoltTime)
        }
        // A span of one day or less (86,400,000 ms) is a single-day query. It keeps only terms
        // strictly after endTimeStamp and picks the one nearest in time.
        if (endTimeStamp - startTimeStamp <= 24 * 60 * 60 * 1000) {
            // 单日查询：取之后最近的节气事件
            val eventMin = solarTerms
                .filter { it.second > endTimeStamp }
                .minByOrNull { it.second - startTimeStamp }
            val time = eventMin?.second
            val name = eventMin?.first
            // When no term qualifies, date and name are null and the day count is measured against
            // the current time.
            val daysToCurrentDay = TimeUtils.calculateDaysBetween(startTimeStamp, time ?: System.currentTimeMillis())
            result.add(
                Festival(
                    date = time,
                    daysToCurrentDay = daysToCurrentDay,
                    name = name
                )
            )
        } else {
            // 多日查询，判断在这几日日期内的查询结果
            val solarTime = solarTerms.filter {
                // Longer spans keep every term inside the inclusive range; daysToCurrentDay is
                // left unset for these entries.
                startTimeStamp <= it.second && it.second <= endTimeStamp
            }
            solarTime.forEach {
                result.add(
                    Festival(
                        date = it.second,
                        name = it.first
                    )
                )
            }
        }
        return result
    }

    /**
     * Reads the same asset as dealLocalHolidayEvents. It passes needCheckYear false everywhere, so
     * each holiday keeps its date in the current year even if that date has passed.
     */
    fun getFestivalEvents(startTimeStamp: Long, endTimeStamp: Long): List<Festival> {
        val result = mutableListOf<Festival>()
        val events = mutableListOf<Pair<String, Long>>()
        val value = try {
            val assetManager = getServiceCoreGlobalContext().assets
            val file = assetManager?.open("preset_holiday_events.json")
            val json = if (assetManager != null && file != null) {
                file.bufferedReader().use {
                    val moshiHolidayEvents =
                        MoshiUtils.fromJson(it.readText(), HolidayEventsListJson::class.java)
                    val holidayEvents = moshiHolidayEvents?.holidayEvents?.map {
                        it.toHolidayEvent()
                    }
                    Logger.i(TAG, "ScheduleLocalRepository getFestivalEvents response size = ${holidayEvents?.size}")
                    holidayEvents
                }
            } else {
                null
            }
            json
        } catch (e: Throwable) {
            Logger.e(TAG, "ScheduleLocalRepository getFestivalEvents error = $e")
            null
        }
        value?.forEach { item ->
            val month = item.month ?: return@forEach
            val day = item.day ?: return@forEach
            // The conversion result is paired with the title, giving (timestamp, title); a missing
            // title becomes an empty string.
            val nextSoltTime = if ("1" == item.calendarType) {
                convertLunarToTimestamp(item.title, month, day, false)
            } else {
                // 1. 判断是否为母亲节、父亲节，是的话返回时间戳
                if (item.title == "母亲节" || item.title == "父亲节") {
                    getParentsDayTimeStamp(month, day, false)
                } else {
                    convertSolarToTimestamp(month, day, false)
                }
            } to item.title.orEmpty()

            // The pair is flipped to (title, start of that day), which is the shape the filters
            // below expect.
            events.add(nextSoltTime.second to TimeUtils.getStartTimeStampOfTheDay(nextSoltTime.first))
        }
        // The single-day case picks the nearest holiday strictly after startTimeStamp. If there is
        // none, date and name are null and the day count is measured against now.
        if (endTimeStamp - startTimeStamp <= 24 * 60 * 60 * 1000) {
            // 单日查询：取之后最近的日历节日事件
            val eventMin = events.asSequence()
                .filter { it.second > startTimeStamp }
                .minByOrNull { it.second - startTimeStamp }
            val name = if (eventMin?.second == null) {
                // 无日历事件信息，表示当前无对应信息
                null
            } else {
                eventMin.first
            }
            val daysToCurrentDay =
                TimeUtils.calculateDaysBetween(startTimeStamp, eventMin?.second ?: System.currentTimeMillis())
            result.add(
                Festival(
                    date = eventMin?.second,
                    daysToCurrentDay = daysToCurrentDay,
                    name = name
                )
            )
        } else {
            // 多日查询，判断在这几日日期内的查询结果
            val events = events.filter { event ->
                val startTime = event.second
                // Both ends of the range are inclusive, so a holiday that starts exactly at
                // endTimeStamp is included.
                startTime in (startTimeStamp..endTimeStamp)
            }
            events.forEach {
                result.add(
                    Festival(
                        date = it.second,
                        name = it.first
                    )
                )
            }
        }
        return result
    }

    /**
     * The MMKV store ID, mode and keys shared by init and dealLocalSolarTerms for the cached
     * solar-term hint.
     */
    companion object {
        private const val TAG = "ScheduleModule"
        private const val SCHEDULE_MMKV_ID = "my_schedule_value"
        private const val SCHEDULE_MMKV_MODE = 2
        private const val SCHEDULE_MMKV_CURRENT_SOLAR_INDEX = "current_solar_index"
        private const val SCHEDULE_MMKV_CURRENT_SOLAR_INDEX_STORED_TIME = "current_solar_index_stored_time"
    }
}
