/*
 * Expands stored recurring schedule records into the concrete occurrences that fall around one
 * reference day, using a subset of iCalendar RRULE fields. expandRepeatData keeps the records that
 * have a rule and parses the rule into a key map. It then resolves each record's zone, start
 * instant, excluded dates and duration, and either passes a future-starting record through
 * unchanged or hands it to the daily, weekly, monthly, yearly or lunar yearly expander. Each
 * expander checks whether the reference day, week, month or year lies on the INTERVAL grid,
 * derives a COUNT cutoff date as a yyyyMMdd string, and builds start timestamps in the event zone.
 * It then calls addRepeatItem, which drops excluded dates and dates past UNTIL or the cutoff
 * before appending a copy to the result list that expandRepeatData owns and returns. Each expander
 * catches and logs its own errors, so a failure inside one expansion leaves the loop over records
 * running.
 */
package unnamed

import android.os.Build
import com.hihonor.contentcard.myschedule.domain.model.ScheduleItemDataJson
import com.hihonor.servicecore.utils.Logger
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * Holds no fields; all state travels in the arguments, chiefly the mutable result list that every
 * expander appends to through addRepeatItem.
 */
object RepeatEventsHelper {

    /**
     * 解析 duration 字段，返回秒数，解析失败时返回 3600
     */
    fun parseDuration(s: String): Int {
        // The value is a whole number of seconds; callers multiply it by 1000L to get an end
        // offset in milliseconds.
        return try {
            // Every component is optional and the T separator is optional too, so "P" alone
            // matches and yields 0, while text that does not start with P fails to match.
            val regex =
                "P(?:(\\d+)W)?(?:(\\d+)D)?(?:T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?".toRegex(RegexOption.IGNORE_CASE)
            // matchEntire requires the whole string to fit, so trailing text or an unsupported
            // unit such as years gives the 3600 fallback rather than a partial sum.
            val match = regex.matchEntire(s) ?: return 3600

            // Groups that took no part in the match come back as empty strings, which toIntOrNull
            // turns into 0 below.
            val (weeks, days, hours, minutes, seconds) = match.destructured

            // Example: "P1DT2H30M" gives 1*86400 + 2*3600 + 30*60 = 95400 seconds, and "P2W" gives
            // 2*604800 = 1209600 seconds.
            val totalSeconds =
                (weeks.toIntOrNull() ?: 0) * 7 * 24 * 3600 + (days.toIntOrNull() ?: 0) * 24 * 3600 +
                        (hours.toIntOrNull() ?: 0) * 3600 + (minutes.toIntOrNull() ?: 0) * 60 + (seconds.toIntOrNull()
                    ?: 0)
            totalSeconds
        } catch (e: Throwable) {
            // Any error during parsing is logged, and the caller gets the same one-hour default as
            // for a string that does not match.
            Logger.e("ScheduleModule", "DealRepeatEventsHelper parseDuration e = $e")
            return 3600
        }
    }


    /**
     * 将数据库中的重复数据展开
     */
    fun expandRepeatData(
        data: List<ScheduleItemDataJson>,
        freeTime: Long?
    ): List<ScheduleItemDataJson>? {
        // Below API 26 the result is null, which differs from an empty list; an empty list means
        // that no record produced an occurrence.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }
        // Only records with a non-blank rrule are expanded; records without one are not copied
        // into the result at all.
        val validRepeatDataList = mutableListOf<ScheduleItemDataJson>()

        data.forEach {
            if (it.rrule.isNotBlank()) {
                validRepeatDataList.add(it)
            }
        }

        // Reference point for every expander: the timestamp TimeUtils.getStartTimeStampOfTheDay
        // returns for freeTime, or for the current time when freeTime is null, read as local
        // date-time in the system default zone.
        val currentLocalData =
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(
                    TimeUtils.getStartTimeStampOfTheDay(freeTime ?: System.currentTimeMillis())
                ), ZoneId.systemDefault()
            )

        val repeatDataList = mutableListOf<ScheduleItemDataJson>()

        // Each record is handled on its own, and any number of occurrences for it, including none,
        // go into repeatDataList.
        validRepeatDataList.forEach {
            // FREQ=WEEKLY;UNTIL=20281231T150000Z;BYDAY=MO,TU,SA
            // FREQ=MONTHLY;COUNT=2;BYSETPOS=1;BYDAY=WE
            // FREQ=MONTHLY;COUNT=7;BYMONTHDAY=26;INTERVAL=4
            // FREQ=DAILY;UNTIL=20281231T150000Z
            // FREQ=DAILY;INTERVAL=2
            val paramMap = mutableMapOf<String, String>()

            // Only these keys are captured, and a key can match anywhere in the rule text. Keys
            // outside the list, such as BYSETPOS, are ignored, so a rule that relies on them is
            // expanded from its remaining fields alone.
            val regex = "(FREQ|UNTIL|INTERVAL|COUNT|BYMONTHDAY|BYMONTH|BYDAY)=([^;]+)".toRegex()

            regex.findAll(it.rrule).forEach { matchResult ->
                val key = matchResult.groups[1]?.value ?: return@forEach
                val value = matchResult.groups[2]?.value ?: ""
                // A key that appears twice keeps its last value.
                paramMap[key] = value
            }
            val until = paramMap["UNTIL"]
            Logger.i("ScheduleModule", "DealRepeatEventsHelper dealRepeatData title = ${it.title} until = $until")
            //SimpleTimeZone:utc:start=xxx:end=:xxx.  todo 解析
            val exDateList = if (it.eventTimeZone.contains("java.util.SimpleTimeZone")) {
                // When the zone string holds a java.util.SimpleTimeZone description, every run of
                // eight digits in exdate becomes an excluded date. Otherwise the comma-separated
                // entries are de-duplicated and converted by TimeUtils.transISO8601ToTime.
                // addRepeatItem compares these entries with yyyyMMdd strings, so an entry only
                // excludes a day when it has exactly that form.
                Regex("\\d{8}").findAll(it.exdate).map { it.value }.toList()
            } else it.exdate.split(",").distinct().map { date -> TimeUtils.transISO8601ToTime(date, it.eventTimeZone) }
            // A missing or malformed duration becomes 3600 seconds inside parseDuration, so every
            // occurrence gets some length.
            val duration = parseDuration(it.duration)
            Logger.i(
                "ScheduleModule",
                "DealRepeatEventsHelper dealRepeatData exDateList = $exDateList, duration = $duration"
            )
            Logger.i("ScheduleModule", "DealRepeatEventsHelper dealRepeatData data = $it")
            // INTERVAL falls back to 1 when it is absent or not numeric. INTERVAL=0 makes the
            // expanders divide by zero, and their catch blocks then log the error and add nothing.
            val interval = paramMap["INTERVAL"]?.toIntOrNull() ?: 1
            // A null count means the rule has no COUNT limit; each expander then passes an empty
            // cutoff string.
            val count = paramMap["COUNT"]?.toIntOrNull()
            // A missing FREQ, or one not handled by the when below, means the record adds nothing
            // to the result.
            val frequency = paramMap["FREQ"]


            // An unknown or malformed zone id makes ZoneId.of throw, and the device zone is used
            // instead.
            val originalRepeatEventZoneId = try {
                ZoneId.of(it.eventTimeZone)
            } catch (e: Throwable) {
                ZoneId.systemDefault()
            }
            // Records of scheduleType 2 are anchored on dueData, and all other types on dtstart. A
            // missing or non-numeric value becomes 0, which places the series start at the epoch.
            val originalRepeatEventTimeInMills =
                (if (it.scheduleType != 2)
                    it.dtstart
                else it.dueData)
                    ?.toLongOrNull() ?: 0L

            // The start is read in the event's own zone, so its local date and wall-clock time are
            // the ones the expanders repeat.
            val originalRepeatEventDateTime =
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(originalRepeatEventTimeInMills),
                    originalRepeatEventZoneId
                )

            // SimpleDateFormat uses the device's default time zone, so this yyyyMMdd date can
            // differ from the event-zone date of originalRepeatEventDateTime near midnight.
            val originalRepeatEventDate = SimpleDateFormat(
                "yyyyMMdd", Locale.getDefault()
            ).format(originalRepeatEventTimeInMills)

            // Only calendar dates are compared. A series whose first date is after the reference
            // date is not expanded; at most the record itself is kept.
            if (originalRepeatEventDateTime.toLocalDate()
                    .compareTo(currentLocalData.toLocalDate()) > 0
            ) {
                Logger.i(
                    "ScheduleModule",
                    "DealRepeatEventsHelper dealRepeatData ${it.title} originalRepeatEventDate > currentLocalData"
                )
                if (!exDateList.contains(originalRepeatEventDate)) {
                    //如果不是日程的话，只需要截止结束时间比当前时间大并且未被删除的数据就可以
                    if (it.scheduleType == 2 || it.scheduleType == 4 || it.scheduleType == 3) {
                        // The stored record object itself is added, with its original times, and
                        // no generated occurrences follow it. Types other than 2, 3 and 4 are
                        // dropped in this case.
                        repeatDataList.add(it)
                    }

                }
            } else {


                // From here on the start date is on or before the reference date, which the
                // expanders rely on when they measure day, week, month or year gaps.
                val originalRepeatEventYear = originalRepeatEventDateTime.year
                val originalRepeatEventMonth = originalRepeatEventDateTime.monthValue
                val originalRepeatEventDay = originalRepeatEventDateTime.dayOfMonth
                val startDateTimeHour = originalRepeatEventDateTime.hour
                val startDateTimeMinute = originalRepeatEventDateTime.minute
                val startDateTimeSecond = originalRepeatEventDateTime.second

                Logger.d(
                    "ScheduleModule",
                    "DealRepeatEventsHelper dealRepeatData ${it.title} originalRepeatEventDateTime = $originalRepeatEventDateTime, " +
                            "startDateTimeHour = $startDateTimeHour, startDateTimeMinute = $startDateTimeMinute, " +
                            "startDateTimeSecond = $startDateTimeSecond"
                )

                // Each branch appends to repeatDataList in place and returns nothing.
                when (frequency) {
                    "DAILY" -> {
                        // COUNT, INTERVAL and the raw UNTIL string are passed separately; the
                        // daily expander turns COUNT into a cutoff date itself.
                        addDailyRepeats(
                            count = count,
                            originalDateTime = originalRepeatEventDateTime,
                            interval = interval,
                            currentDateTime = currentLocalData,
                            json = it,
                            hour = startDateTimeHour,
                            minute = startDateTimeMinute,
                            second = startDateTimeSecond,
                            zone = originalRepeatEventZoneId,
                            duration = duration,
                            existingDates = exDateList,
                            countDeadline = until,
                            result = repeatDataList
                        )
                    }

                    "MONTHLY" -> {
                        //（每月INTERVAL，BYDAY=n天)
                        //或(某月某日）
                        // 例如：
                        //(每两个月的第一天 FREQ=MONTHLY;INTERVAL=2;BYMONTHDAY=1)
                        // ( 每10个月的15号,FREQ=MONTHLY;INTERVAL=10;BYMONTHDAY=15)
                        // 每一月的第一天（BYMONTHDAY=1&FREQ=MONTHLY)
                        // 每月的第二个周日 (FREQ=MONTHLY;BYDAY=2SU)
                        // 或者是 每月的第一个周一 （BYDAY=1MO,FREQ=MONTHLY）
                        addMonthlyRepeats(
                            count = count,
                            currentDateTime = currentLocalData,
                            interval = interval,
                            startYear = originalRepeatEventYear,
                            startMonth = originalRepeatEventMonth,
                            json = it,
                            dayOfMonth = originalRepeatEventDay,
                            paramMap = paramMap,
                            hour = startDateTimeHour,
                            minute = startDateTimeMinute,
                            second = startDateTimeSecond,
                            zone = originalRepeatEventZoneId,
                            duration = duration,
                            existingDates = exDateList,
                            countDeadline = until,
                            result = repeatDataList,
                            originalDateTime = originalRepeatEventDateTime
                        )

                    }

                    "YEARLY" -> {
                        // eventCalendarType "1" selects the lunar calendar. COUNT is not passed to
                        // that expander, so only UNTIL can end a lunar series.
                        if (it.eventCalendarType == "1") {
                            addLunarYearlyRepeats(
                                time = currentLocalData, startYear = originalRepeatEventYear,
                                startMonth = originalRepeatEventMonth,
                                startDay = originalRepeatEventDay,
                                interval = interval,
                                json = it,
                                hour = startDateTimeHour,
                                minute = startDateTimeMinute,
                                second = startDateTimeSecond,
                                zone = originalRepeatEventZoneId,
                                duration = duration,
                                existingDates = exDateList,
                                countDeadline = until,
                                result = repeatDataList
                            )

                        } else {
                            // Gregorian yearly series repeat on the start's month and day, with
                            // COUNT turned into a cutoff year inside the expander.
                            addYearlyRepeats(
                                count = count,
                                startYear = originalRepeatEventYear,
                                interval = interval,
                                startMonth = originalRepeatEventMonth,
                                startDay = originalRepeatEventDay,
                                currentDateTime = currentLocalData,
                                json = it,
                                hour = startDateTimeHour,
                                minute = startDateTimeMinute,
                                second = startDateTimeSecond,
                                zone = originalRepeatEventZoneId,
                                duration = duration,
                                existingDates = exDateList,
                                countDeadline = until,
                                result = repeatDataList
                            )
                        }
                    }

                    /**
                     * 例子：
                     * FREQ=WEEKLY;UNTIL=20281231T150000Z;BYDAY=MO,TU,SA (截止时间（20281231T150000Z）前每周一、每周二、周六)
                     * FREQ=WEEKLY;INTERVAL=2;COUNT=5;BYDAY=TU(每两周一次周二，共5次）
                     *
                     */
                    "WEEKLY" -> {
                        // The weekly expander adds nothing when the rule has no BYDAY, even for
                        // the week of the series start.
                        addWeeklyRepeats(
                            paramMap = paramMap,
                            originalDateTime = originalRepeatEventDateTime,
                            count = count,
                            interval = interval,
                            currentDateTime = currentLocalData,
                            json = it,
                            existingDates = exDateList,
                            countDeadline = until,
                            result = repeatDataList,
                            duration = duration,
                            hour = startDateTimeHour,
                            minute = startDateTimeMinute,
                            second = startDateTimeSecond,
                            zone = originalRepeatEventZoneId

                        )
                    }
                }
            }
        }

        // Logs every produced occurrence, including records passed through unchanged by the
        // future-start branch.
        repeatDataList.forEach {
            Logger.d("ScheduleModule", "DealRepeatEventsHelper dealRepeatData repeatDataList = $it")
        }
        // The list may be empty but is never null on API 26 and above.
        return repeatDataList
    }


    /**
     * 处理重复数据的核心模块，展开每日重复数据并添加到结果列表
     *
     * @param count 刻度次数
     * @param originalDateTime 原始数据
     * @param interval 间隔（多少天）
     * @param currentDateTime 当前日期
     * @param json 每日重复的日程
     * @param hour 起始时间点
     * @param minute 起始时间分
     * @param second 起始时间秒
     * @param zone 事件的地域
     * @param duration 事件一次展示时长
     * @param existingDates 需排除的日期（yyyyMMdd）
     * @param countDeadline 设定的日期的一个截止时间，并最终转化为时间戳，展开的数据超过这个截止时间戳应该舍弃
     * @param result 结果列表
     *
     * 1.当COUNT 存在，日程，任务 可以重复（COUNT） 次，会根据 INTERVAL 循环（INTERVAL 默认为 1）
     * 2.当 UNTIL存在，结束的时间
     *
     */
    fun addDailyRepeats(
        count: Int?,
        originalDateTime: LocalDateTime,
        interval: Int,
        currentDateTime: LocalDateTime,
        json: ScheduleItemDataJson,
        hour: Int,
        minute: Int,
        second: Int,
        zone: ZoneId,
        duration: Int,
        existingDates: List<String>,
        countDeadline: String?,
        result: MutableList<ScheduleItemDataJson>
    ) {
        // Without this guard the java.time calls below would fail on older platforms;
        // expandRepeatData has already returned null there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //java.time 只在O及以上可用
            return
        }
        try {
            // Multiplying by a Long keeps the millisecond offset in Long arithmetic.
            val durationMilliseconds = duration * 1000L
            // COUNT becomes the first date past the last occurrence. Example: COUNT=3 and
            // INTERVAL=2 give start day + 6, so days 0, 2 and 4 pass the strict less-than check in
            // addRepeatItem and day 6 does not.
            val formattedCountDeadline = count?.let {
                originalDateTime.plusDays(count * interval.toLong())
                    .format(
                        DateTimeFormatter.ofPattern(
                            "yyyyMMdd"
                        )
                    )
            } ?: ""

            // Called from expandRepeatData, the start date is never after the reference date, so
            // dayDiff is zero or positive.
            val dayDiff = originalDateTime.toLocalDate()
                .let { origin -> ChronoUnit.DAYS.between(origin, currentDateTime.toLocalDate()) }
            // Example: with INTERVAL=3, a dayDiff of 7 leaves remainder 1 and today is skipped,
            // while a dayDiff of 9 leaves remainder 0 and today is an occurrence. The quotient is
            // only logged.
            val quotient = dayDiff / interval
            val remainder = dayDiff % interval
            Logger.d("ScheduleModule", "DealRepeatEventsHelper dealRepeatData DAILY dayDiff = $dayDiff")
            Logger.i("ScheduleModule", "DealRepeatEventsHelper dealRepeatData DAILY ${json.title} formattedCountDeadline = $formattedCountDeadline, quotient = $quotient, remainder = $remainder")

            // Today's own occurrence is added only when today lies on the INTERVAL grid counted
            // from the start date.
            if (remainder == 0L) {
                // 处理当天的重复
                val currentDateTimeStamp = LocalDateTime.of(
                    currentDateTime.year, currentDateTime.monthValue, currentDateTime.dayOfMonth,
                    hour, minute, second
                ).atZone(zone).toInstant().toEpochMilli()

                // The occurrence keeps the series' wall-clock time on the reference date and is
                // converted to an instant in the event zone, so its absolute time follows that
                // zone's offset on that day.
                addRepeatItem(
                    existingDates = existingDates,
                    deadline = countDeadline,
                    startTime = currentDateTimeStamp,
                    formattedCountDeadline = formattedCountDeadline,
                    endTime = currentDateTimeStamp + durationMilliseconds,
                    result = result,
                    json = json
                )
                // 当天是周日时，为类型1的数据补充本周其余日期的重复
                if (currentDateTime.dayOfWeek.value == 7) {
                    if (json.scheduleType == 1) {
                        // The week start comes from the device locale. In a Monday-first locale
                        // this is the Monday before today, and in a Sunday-first locale it is
                        // today itself, so the loop then covers today and the next six days.
                        // truncatedTo drops the time, which is set again from hour, minute and
                        // second below.
                        val firstDayOfWeek =
                            currentDateTime.with(
                                WeekFields.of(Locale.getDefault()).dayOfWeek(),
                                1
                            ).truncatedTo(
                                ChronoUnit.DAYS
                            )
                        // Each of the seven days is tested against the grid separately. Example:
                        // with INTERVAL=2 in a Monday-first locale and today on the grid, Monday,
                        // Wednesday and Friday of that week are added.
                        for (dayOfWeek in 0 until 7) {
                            val secondDayOfWeek = firstDayOfWeek.plusDays(dayOfWeek.toLong())
                            val secondDayOfWeekDiff = originalDateTime.toLocalDate()
                                .let { origin ->
                                    ChronoUnit.DAYS.between(
                                        origin,
                                        secondDayOfWeek.toLocalDate()
                                    )
                                }
                            // Today is skipped here because it was already added just above.
                            if (secondDayOfWeekDiff % interval == 0L && secondDayOfWeek.toLocalDate() != currentDateTime.toLocalDate()) {
                                val secondDayOfWeekStartTimeStamp = LocalDateTime.of(
                                    secondDayOfWeek.year,
                                    secondDayOfWeek.monthValue,
                                    secondDayOfWeek.dayOfMonth,
                                    hour,
                                    minute,
                                    second
                                ).atZone(zone).toInstant().toEpochMilli()
                                addRepeatItem(
                                    existingDates = existingDates,
                                    deadline = countDeadline,
                                    startTime = secondDayOfWeekStartTimeStamp,
                                    formattedCountDeadline = formattedCountDeadline,
                                    endTime = secondDayOfWeekStartTimeStamp + durationMilliseconds,
                                    result = result,
                                    json = json
                                )
                            }
                        }
                    }
                }
            }

            // For types 3 and 4 the look-ahead runs whether or not today itself is on the grid.
            if (json.scheduleType == 3 || json.scheduleType == 4) {
                //如果是任务,那么还需要让其在接下来的4天重复
                val offsetArray = arrayOf(1, 2, 3, 4)
                // Example: with INTERVAL=2 and today one day off the grid, offsets 1 and 3 land on
                // it and two occurrences are added.
                offsetArray.forEach { offset ->
                    val currentRepeatData = currentDateTime.plusDays(offset.toLong())
                    val newCurrentRepeatDataDiff = originalDateTime.toLocalDate()
                        .let { ChronoUnit.DAYS.between(it, currentRepeatData.toLocalDate()) }
                    // The same grid test as for today, measured from the start date to each
                    // look-ahead day.
                    if (newCurrentRepeatDataDiff % interval == 0L) {
                        val currentRepeatDataTimeStamp = LocalDateTime.of(
                            currentRepeatData.year,
                            currentRepeatData.monthValue,
                            currentRepeatData.dayOfMonth,
                            hour,
                            minute,
                            second
                        ).atZone(zone).toInstant().toEpochMilli()
                        addRepeatItem(existingDates, countDeadline, currentRepeatDataTimeStamp, formattedCountDeadline,
                            currentRepeatDataTimeStamp + durationMilliseconds, result, json)
                    }
                }
            }
            // Type 2 looks ahead only to tomorrow, using the same grid test.
            if (json.scheduleType == 2) {
                //当事项类型选择今日的时候,还需要让其在明天重复
                val currentRepeatData: LocalDateTime = currentDateTime.plusDays(1)
                val newCurrentRepeatDataDiff = originalDateTime.toLocalDate()
                    .let { ChronoUnit.DAYS.between(it, currentRepeatData.toLocalDate()) }
                // Example: with INTERVAL=1 this check always passes; with INTERVAL=2 tomorrow is
                // added only when today is off the grid.
                if (newCurrentRepeatDataDiff % interval == 0L) {
                    val currentRepeatDataTimeStamp = LocalDateTime.of(
                        currentRepeatData.year, currentRepeatData.monthValue,
                        currentRepeatData.dayOfMonth, hour, minute, second
                    ).atZone(zone).toInstant().toEpochMilli()
                    addRepeatItem(
                        existingDates = existingDates,
                        deadline = countDeadline,
                        startTime = currentRepeatDataTimeStamp,
                        formattedCountDeadline = formattedCountDeadline,
                        endTime = currentRepeatDataTimeStamp + durationMilliseconds,
                        result = result,
                        json = json
                    )
                }
            }
        } catch (e: Throwable) {
            // An INTERVAL of 0, or a date or zone error, ends this record's daily expansion here;
            // occurrences added before the error stay in the result.
            Logger.e("ScheduleModule", "DealRepeatEventsHelper dealRepeatData DAILY error $e")
        }

    }

    /**
     * 每周重复数据展开
     * @param paramMap 所重复的日期的信息
     *   BYDAY (周几) 星期标识：MO（周一）、TU（周二）、WE（周三）、TH（周四）、FR（周五）、SA（周六）、SU（周日）
     *   INTERVAL (刻度单位) 例如 每两周FREQ=WEEKLY;INTERVAL=2,每五周 FREQ=WEEKLY;INTERVAL=5
     *   COUNT （刻度次数）
     * @param originalDateTime 原始数据
     * @param count 刻度次数
     * @param interval 刻度单位
     * @param currentDateTime 当前日期
     * @param json 每周重复的日程
     * @param result 结果列表
     * @param existingDates 需排除的日期（yyyyMMdd）
     * @param duration 事件一次展示时长
     * @param hour 起始时间点
     * @param minute 起始时间分
     * @param second 起始时间秒
     * @param zone 事件的地域
     *
     *
     *
     */
    fun addWeeklyRepeats(
        paramMap: Map<String, String>,

        originalDateTime: LocalDateTime,
        count: Int?,
        interval: Int,
        currentDateTime: LocalDateTime,
        json: ScheduleItemDataJson,
        existingDates: List<String>,
        countDeadline: String?,
        result: MutableList<ScheduleItemDataJson>,
        duration: Int,
        hour: Int,
        minute: Int,
        second: Int,
        zone: ZoneId
    ) {
        // Callers on older platforms get no weekly occurrences from this method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //java.time 只在O及以上可用
            return
        }
        try {
            // BYDAY is split on commas and each token is mapped to its ISO weekday number. A token
            // that is not exactly one of the seven codes, such as "1MO" or one with a space,
            // becomes 0. Sorting puts the days in Monday-to-Sunday order, which the cutoff
            // arithmetic below indexes into.
            paramMap["BYDAY"]?.let { dayOfWeekList ->
                val dayOfWeeks = dayOfWeekList.split(",").map { day ->
                    when (day) {
                        "MO" -> 1
                        "TU" -> 2
                        "WE" -> 3
                        "TH" -> 4
                        "FR" -> 5
                        "SA" -> 6
                        "SU" -> 7
                        else -> 0
                    }

                }.sorted()
                // Monday of the week holding the series start, whatever the locale, so BYDAY's ISO
                // numbers below are day offsets from it. truncatedTo drops the time so WEEKS.between
                // below counts whole weeks.
                val originalRepeatEventFirstDayOfWeek =
                    originalDateTime.with(WeekFields.ISO.dayOfWeek(), 1)
                        .truncatedTo(ChronoUnit.DAYS)
                // ISO numbering (Monday 1 to Sunday 7) matches the BYDAY mapping above, so the two
                // can be compared directly.
                val originalRepeatEventDayOfWeek = originalDateTime.dayOfWeek.value
                Logger.d("ScheduleModule", "DealRepeatEventsHelper dealRepeatData WEEKLY dayOfWeeks = $dayOfWeeks, originalRepeatEventDayOfWeek = $originalRepeatEventDayOfWeek")

                // A cutoff is derived only for a positive COUNT; a missing or zero COUNT leaves
                // the series limited by UNTIL alone.
                val formattedCountDeadline = if ((count != null) && count > 0) {
                    /**
                     *  例如：FREQ=WEEKLY;INTERVAL=5;COUNT=20;BYDAY=SA
                     *  如果没有COUNT那么它会按照BYDAY的天每周重复一次
                     *
                     */
                    val countBiggerThanBeginDay =
                        dayOfWeeks.count { it > originalRepeatEventDayOfWeek }
                    // The occurrences left after the first week: BYDAY days later in the start's
                    // week count first, and the 1 stands for the start itself.
                    val remainingOccurrences =
                        count - countBiggerThanBeginDay - 1
                    /**
                     * 假设每周二、周六重复，count = 6 时依次为：
                     *    上周2 上周6 本周2 本周6 下周2 下周6
                     *
                     */
                    val weeks = (remainingOccurrences / dayOfWeeks.size)
                    // Example: the start is on a Tuesday, BYDAY=TU,SA and COUNT=6. One day
                    // (Saturday) follows the start, leaving 6-1-1 = 4 occurrences, so weeks is 2
                    // and remainder is 0.
                    val remainder = (remainingOccurrences % dayOfWeeks.size)

                    // Continuing the example with INTERVAL=1, the cutoff week begins three weeks
                    // after the start's Monday, and its Tuesday is the cutoff. That leaves exactly
                    // two occurrences in each of weeks 0, 1 and 2 before it.
                    val weekFirstDay = originalRepeatEventFirstDayOfWeek.plusWeeks(((weeks + 1) * interval).toLong())
                    (if (remainingOccurrences < 0) {
                        // A negative remainder means COUNT ends inside the first week. Example:
                        // COUNT=1 with BYDAY=TU,SA from a Tuesday start picks that week's Saturday
                        // as the cutoff, so only the start itself passes. A missing index gives
                        // null and hence an empty cutoff.
                        dayOfWeeks.filter { it > originalRepeatEventDayOfWeek }.getOrNull(count - 1)
                            ?.let { originalRepeatEventFirstDayOfWeek.plusDays(it - 1L) }
                    } else {
                        // The cutoff is the BYDAY entry at the remainder's index within the cutoff
                        // week; getOrNull yields null, and so an empty cutoff, when the index is
                        // outside the list.
                        dayOfWeeks.getOrNull(remainder)?.let { weekFirstDay.plusDays(it - 1L) }
                    })?.format(
                        DateTimeFormatter.ofPattern("yyyyMMdd")
                    ) ?: ""
                } else ""

                // The Monday of the reference week at midnight, matching how the start's Monday
                // was built, so the week gap below is an exact whole number.
                val newRepeatFirstDayOfWeek =
                    currentDateTime.with(WeekFields.ISO.dayOfWeek(), 1)
                        .truncatedTo(ChronoUnit.DAYS)

                // Example: Mondays four weeks apart give 4; with INTERVAL=2 that week is on the
                // grid, while a gap of 5 skips the whole week.
                val newWeeks = ChronoUnit.WEEKS.between(
                    originalRepeatEventFirstDayOfWeek,
                    newRepeatFirstDayOfWeek
                )


                val quotient = newWeeks / interval
                val remainder = newWeeks % interval
                Logger.i("ScheduleModule", "DealRepeatEventsHelper dealRepeatData WEEKLY ${json.title} formattedCountDeadline = $formattedCountDeadline, quotient = $quotient, remainder = $remainder")

                // Only weeks on the INTERVAL grid produce occurrences; every BYDAY day in such a
                // week is a candidate.
                if (remainder == 0L) {
                    /**
                     *   将原始事件本身也加入结果列表
                     */
                    if (newWeeks == 0L && json.scheduleType != 2) {
                        // In the start week the stored dtstart is used as given, not rebuilt from
                        // hour, minute and second in the event zone.
                        val originalRepeatEventDateTimeStamp = json.dtstart?.toLongOrNull() ?: 0L
                        addRepeatItem(
                            existingDates, countDeadline, originalRepeatEventDateTimeStamp,
                            formattedCountDeadline, originalRepeatEventDateTimeStamp + duration * 1000L,
                            result, json
                        )
                    } else if (newWeeks == 0L) {
                        // For type 2 the stored dueData is the occurrence time. The end time of 0
                        // has no effect because addRepeatItem leaves dtend blank for type 2.
                        addRepeatItem(
                            existingDates, countDeadline, json.dueData?.toLongOrNull()
                                ?: 0, formattedCountDeadline, 0, result, json
                        )
                    }

                    // Each BYDAY entry is offset from the reference week's Monday, so entry 1 is
                    // Monday and entry 7 is Sunday.
                    dayOfWeeks.forEach { dayOfWeek ->
                        // 计算每个星期几的日期
                        val secondDay = newRepeatFirstDayOfWeek.plusDays((dayOfWeek - 1).toLong())
                        // The slot uses the series' wall-clock time on that day, converted in the
                        // event zone.
                        val secondDayTimeStamp =
                            LocalDateTime.of(
                                secondDay.year,
                                secondDay.monthValue,
                                secondDay.dayOfMonth,
                                hour,
                                minute,
                                second
                            ).atZone(zone).toInstant().toEpochMilli()

                        // secondDay is at midnight, so days before the series start are skipped.
                        // On the start date itself a start later than midnight also fails this
                        // test, which keeps the slot already added above from being added again.
                        if (secondDay.compareTo(originalDateTime) >= 0) {
                            // Types other than 2 take every slot of the week, and addRepeatItem
                            // still applies exclusions, UNTIL and the COUNT cutoff.
                            if (json.scheduleType != 2) {
                                addRepeatItem(
                                    existingDates,
                                    countDeadline,
                                    secondDayTimeStamp,
                                    formattedCountDeadline,
                                    secondDayTimeStamp + duration * 1000L,
                                    result,
                                    json
                                )
                            } else {
                                // The gap is measured from the device clock, not from the
                                // freeTime-based currentDateTime.
                                val dayDiff = TimeUtils.calculateDaysBetween(System.currentTimeMillis(), secondDayTimeStamp)
                                Logger.d("ScheduleModule", "DealRepeatEventsHelper dealRepeatData WEEKLY daysToCurrent = $dayDiff")
                                // Type 2 slots are kept only when the gap is 0 or 1; a null result
                                // or any other value drops the slot.
                                if (dayDiff != null && dayDiff in 0..1) {
                                    addRepeatItem(
                                        existingDates,
                                        countDeadline,
                                        secondDayTimeStamp,
                                        formattedCountDeadline,
                                        secondDayTimeStamp + duration * 1000L,
                                        result,
                                        json
                                    )
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Throwable) {
            // Errors from date arithmetic, a zero INTERVAL or the zone conversion stop this
            // record's weekly expansion and are only logged.
            Logger.e("ScheduleModule", "DealRepeatEventsHelper dealRepeatData WEEKLY error $e")
        }
    }


    /**
     *  每年重复数据展开--阴历
     * @param time 当前日期
     * @param interval 刻度单位
     * @param startYear 原始的年份
     * @param startMonth 原始的月份
     * @param startDay 原始的天
     * @param json 每年农历重复的日程
     * @param hour 起始时间点
     * @param minute 起始时间分
     * @param second 起始时间秒
     * @param zone 事件的地域
     * @param duration 事件一次展示时长
     * @param existingDates 需排除的日期（yyyyMMdd）
     * @param countDeadline 设定的日期的一个截止时间，并最终转化为时间戳，展开的数据超过这个截止时间戳应该舍弃
     * @param result 结果列表
     *
     */
    fun addLunarYearlyRepeats(
        time: LocalDateTime,
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        interval: Int,
        json: ScheduleItemDataJson,
        hour: Int,
        minute: Int,
        second: Int,
        zone: ZoneId,
        duration: Int,
        existingDates: List<String>,
        countDeadline: String?,
        result: MutableList<ScheduleItemDataJson>,

    ) {
        // Callers on older platforms get no lunar occurrences from this method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //java.time 只在O及以上可用
            return
        }
        try {
            // Both the reference date and the series start go through the same
            // LunarCalendar.solarToLunar conversion, and the results are compared element by
            // element below.
            val currentDate = LunarCalendar.solarToLunar(
                time.year,
                time.monthValue,
                time.dayOfMonth
            )
            val originalDate = LunarCalendar.solarToLunar(startYear, startMonth, startDay)
            // The INTERVAL test uses only the difference between the first elements of the two
            // conversions; the month and day elements do not affect which years qualify.
            val yearDiff = currentDate[0] - originalDate[0]
            val quotient = yearDiff / interval
            val remainder = yearDiff % interval
            Logger.i("ScheduleModule", "DealRepeatEventsHelper Lunar YEARLY dealRepeatData ${json.title} quotient = $quotient， remainder = $remainder")
            // Example: with INTERVAL=2, a difference of 3 leaves remainder 1 and nothing is added,
            // while a difference of 4 produces one occurrence.
            if (remainder == 0) {

                // The leap-month value is looked up for the reference date's first element and
                // passed to lunarToSolar as a flag.
                val lunarLeapMonth = LunarCalendar.getLeapMonth(currentDate[0])
                // The result is read as year, month and day by LocalDateTime.of below; a value out
                // of range there throws and is caught by the handler at the end.
                val newDateResult = LunarCalendar.lunarToSolar(
                    currentDate[0],
                    originalDate[1],
                    originalDate[2],
                    originalDate[2] == lunarLeapMonth
                )
                // Only one occurrence is built per call, in the reference lunar year, whether that
                // date is before or after the reference day.
                val repeatStartTimeStamp =
                    LocalDateTime.of(
                        newDateResult[0], newDateResult[1], newDateResult[2], hour,
                        minute, second
                    ).atZone(zone).toInstant().toEpochMilli()
                val repeatEndTimeStamp = repeatStartTimeStamp + duration * 1000L
                Logger.i(
                    "ScheduleModule",
                    "DealRepeatEventsHelper dealRepeatData Lunar YEARLY ${json.title} repeatStartTimeStamp = $repeatStartTimeStamp，repeatEndTimeStamp = $repeatEndTimeStamp"
                )
                // The empty cutoff string means no COUNT limit; only exclusions and UNTIL can drop
                // the occurrence.
                if (json.scheduleType != 2) {

                    addRepeatItem(
                        existingDates, countDeadline,
                        repeatStartTimeStamp, "", repeatEndTimeStamp, result, json
                    )
                } else {
                    // As in the other expanders, type 2 keeps the occurrence only when it is 0 or
                    // 1 days from the device clock.
                    val dayDiff = TimeUtils.calculateDaysBetween(System.currentTimeMillis(), repeatStartTimeStamp)
                    Logger.d("ScheduleModule", "DealRepeatEventsHelper Lunar YEARLY daysToCurrent = $dayDiff")
                    if (dayDiff != null && dayDiff in 0..1) {
                        addRepeatItem(
                            existingDates, countDeadline, repeatStartTimeStamp, "",
                            repeatEndTimeStamp, result, json
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // Any conversion or date error leaves this record without a lunar occurrence.
            Logger.e("ScheduleModule", "DealRepeatEventsHelper dealRepeatData Lunar YEARLY error $e")
        }
    }

    /**
     *  每年重复数据展开
     * @param count 刻度次数
     * @param startYear 原始的年份
     * @param interval 刻度单位
     * @param startMonth 原始的月份
     * @param startDay 原始的天
     * @param currentDateTime 当前日期
     * @param json 每年重复的日程
     * @param result 结果列表
     * @param existingDates 需排除的日期（yyyyMMdd）
     * @param countDeadline 设定的日期的一个截止时间，并最终转化为时间戳，展开的数据超过这个截止时间戳应该舍弃
     * @param duration 事件一次展示时长
     * @param hour 起始时间点
     * @param minute 起始时间分
     * @param second 起始时间秒
     * @param zone 事件的地域
     *
     *
     *
     */
    fun addYearlyRepeats(
        count: Int?,
        startYear: Int,
        interval: Int,
        startMonth: Int,
        startDay: Int,
        currentDateTime: LocalDateTime,
        json: ScheduleItemDataJson,
        hour: Int,
        minute: Int,
        second: Int,
        zone: ZoneId,
        duration: Int,
        existingDates: List<String>,
        countDeadline: String?,
        result: MutableList<ScheduleItemDataJson>
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //java.time 只在O及以上可用
            return
        }
        try {
            // Example: COUNT=3 and INTERVAL=2 put the cutoff six years after the start date, so
            // years +0, +2 and +4 pass the strict check in addRepeatItem and year +6 does not.
            val formattedCountDeadline = count?.let {
                LocalDate.of(startYear, startMonth, startDay).plusYears(count * interval.toLong())
                    .format(
                        DateTimeFormatter.ofPattern(
                            "yyyyMMdd"
                        )
                    )
            } ?: ""
            // Only year numbers are compared, in the system-zone reference year, so the occurrence
            // built may fall earlier or later in that year than the reference day.
            val quotient = (currentDateTime.year - startYear) / interval
            val remainder = (currentDateTime.year - startYear) % interval
            Logger.i("ScheduleModule", "DealRepeatEventsHelper YEARLY dealRepeatData ${json.title} formattedCountDeadline = $formattedCountDeadline, quotient = $quotient， remainder = $remainder")
            // Example: with INTERVAL=4, a reference year 8 years after the start produces an
            // occurrence and one 9 years after produces none.
            if (remainder == 0) {
                // A start day the current year lacks, such as the 29th of February in a common
                // year, makes LocalDateTime.of throw; the catch below logs it and that year adds
                // nothing.
                val repeatStartTimeStamp = LocalDateTime.of(
                    currentDateTime.year, startMonth, startDay, hour,
                    minute, second
                ).atZone(zone).toInstant().toEpochMilli()
                val repeatEndTimeStamp = repeatStartTimeStamp + duration * 1000L
                Logger.i("ScheduleModule", "DealRepeatEventsHelper dealRepeatData YEARLY ${json.title} repeatStartTimeStamp = $repeatStartTimeStamp，repeatEndTimeStamp = $repeatEndTimeStamp")
                // Types other than 2 always get the one yearly occurrence, subject to the checks
                // in addRepeatItem.
                if (json.scheduleType != 2) {
                    addRepeatItem(
                        existingDates, countDeadline, repeatStartTimeStamp,
                        formattedCountDeadline, repeatEndTimeStamp, result, json
                    )

                } else {
                    // Type 2 keeps the occurrence only when it is 0 or 1 days away from the device
                    // clock.
                    val dayDiff = TimeUtils.calculateDaysBetween(System.currentTimeMillis(), repeatStartTimeStamp)
                    Logger.d("ScheduleModule", "DealRepeatEventsHelper YEARLY daysToCurrent = $dayDiff")
                    if (dayDiff != null && dayDiff in 0..1) {
                        addRepeatItem(
                            existingDates, countDeadline, repeatStartTimeStamp,
                            formattedCountDeadline, repeatEndTimeStamp, result, json
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // A zero INTERVAL or an invalid date in the current year ends up here and adds
            // nothing.
            Logger.e("ScheduleModule", "DealRepeatEventsHelper dealRepeatData YEARLY error $e")
        }
    }


    /**
     * 每月重复数据展开
     * @param count 刻度次数
     * @param currentDateTime 当前日期
     * @param interval 刻度单位
     * @param startYear 原始的年份
     * @param startMonth 原始的月份
     * @param json 每月重复的日程
     * @param dayOfMonth 原始的天
     * @param paramMap 重复的日期的信息
     * @param hour 起始时间点
     * @param minute 起始时间分
     * @param second 起始时间秒
     * @param zone 事件的地域
     * @param duration 事件一次展示时长
     * @param existingDates 需排除的日期（yyyyMMdd）
     * @param countDeadline 设定的日期的一个截止时间，并最终转化为时间戳，展开的数据超过这个截止时间戳应该舍弃
     * @param result 结果列表
     * @param originalDateTime 原始的数据
     *
     */
    fun addMonthlyRepeats(
        count: Int?,
        currentDateTime: LocalDateTime,
        interval: Int,
        startYear: Int,
        startMonth: Int,
        json: ScheduleItemDataJson,
        dayOfMonth: Int,
        paramMap: Map<String, String>,
        hour: Int,
        minute: Int,
        second: Int,
        zone: ZoneId,
        duration: Int,
        existingDates: List<String>,
        countDeadline: String?,
        result: MutableList<ScheduleItemDataJson>,
        originalDateTime: LocalDateTime
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //java.time 只在O及以上可用
            return
        }
        try {

            // Working with YearMonth drops the day, so the month gap counts calendar months; the
            // series start and the reference date differ by whole months only.
            val startDate = YearMonth.of(startYear, startMonth)
            val newStartDate = YearMonth.of(currentDateTime.year, currentDateTime.monthValue)
            // 计算月份差
            val monthDifference =
                ChronoUnit.MONTHS.between(startDate, newStartDate)
            // Example: with INTERVAL=10, a gap of 20 months is on the grid, while a gap of 15
            // leaves remainder 5 and nothing is added.
            val quotient = monthDifference / interval
            val remainder = monthDifference % interval

            Logger.i("ScheduleModule", "DealRepeatEventsHelper dealRepeatData MONTHLY ${json.title} quotient = $quotient, remainder = $remainder")
            // Only months on the INTERVAL grid are expanded, and at most one occurrence per month
            // is produced.
            if (remainder == 0L) {
                // 获取当前月的总天数
                val daysInMonth = currentDateTime.toLocalDate().lengthOfMonth()
                // Without BYDAY the occurrence repeats on the start's own day of the month; with
                // BYDAY it is the n-th weekday of the month.
                val dataByDay = paramMap["BYDAY"]
                if (dataByDay.isNullOrBlank()) {

                    // The cutoff is the start plus COUNT times INTERVAL months; plusMonths moves a
                    // day that does not exist in the target month to that month's last day.
                    val formattedCountDeadline = count?.let {
                        originalDateTime.plusMonths(count * interval.toLong())
                            .format(
                                DateTimeFormatter.ofPattern(
                                    "yyyyMMdd"
                                )
                            )
                    } ?: ""

                    // A day the current month lacks is skipped rather than moved. Example: a
                    // series on the 31st adds nothing in 30-day months.
                    if (daysInMonth >= dayOfMonth) {
                        Logger.i("ScheduleModule", "DealRepeatEventsHelper dealRepeatData MONTHLY ${json.title} formattedCountDeadline = $formattedCountDeadline")
                        // The occurrence keeps the series' time of day, converted in the event
                        // zone below.
                        val newDateTime = LocalDateTime.of(
                            currentDateTime.year,
                            currentDateTime.monthValue,
                            dayOfMonth,
                            hour, minute, second
                        )
                        val newTimeStamp =
                            newDateTime.atZone(zone).toInstant().toEpochMilli()
                        val newEndTimeStamp = newTimeStamp + duration * 1000L
                        // Types other than 2 take the monthly occurrence; type 2 also needs it to
                        // be 0 or 1 days from the device clock.
                        if (json.scheduleType != 2) {
                            addRepeatItem(
                                existingDates,
                                countDeadline,
                                newTimeStamp,
                                formattedCountDeadline,
                                newEndTimeStamp,
                                result,
                                json
                            )
                        } else {
                            // The window is measured from the device clock, not from the
                            // freeTime-based reference date.
                            val dayDiff = TimeUtils.calculateDaysBetween(System.currentTimeMillis(), newTimeStamp)
                            Logger.d("ScheduleModule", "DealRepeatEventsHelper dealRepeatData MONTHLY daysToCurrent = $dayDiff")
                            if (dayDiff != null && dayDiff in 0..1) {
                                addRepeatItem(
                                    existingDates, countDeadline, newTimeStamp,
                                    formattedCountDeadline,
                                    newEndTimeStamp, result, json
                                )
                            }
                        }
                    }
                } else {
                    // Only the first signed number in BYDAY is used. Example: "2SU" gives 2 and
                    // "-1FR" gives -1, while a plain "WE" has no number and the method returns
                    // without adding anything.
                    val regex = Regex("-?\\d+")
                    val byDayNum =
                        regex.find(paramMap["BYDAY"] ?: "")?.value?.toIntOrNull()
                            ?: return

                    // Only the first run of capital letters is used, so in "1MO,3MO" only the
                    // first entry decides the weekday.
                    val regular = Regex("[A-Z]+")
                    val dayOfWeekString =
                        regular.find(paramMap["BYDAY"] ?: "")?.value
                            ?: return
                    // The weekday code maps to ISO numbering, Monday 1 to Sunday 7, as in the
                    // weekly expander.
                    val dayOfWeek = when (dayOfWeekString) {
                        "MO" -> {
                            1
                        }

                        "TU" -> {
                            2
                        }

                        "WE" -> {
                            3
                        }

                        "TH" -> {
                            4
                        }

                        "FR" -> {
                            5
                        }

                        "SA" -> {
                            6
                        }

                        "SU" -> {
                            7
                        }

                        else -> {
                            // An unknown weekday code ends the method with nothing added.
                            return
                        }
                    }
                    // The cutoff is the same n-th weekday in the month COUNT times INTERVAL months
                    // after the start; a null from TimeUtils.findNthWeekDay leaves the cutoff
                    // empty, and so unlimited.
                    val formattedCountDeadline = count?.let {
                        originalDateTime.plusMonths(count * interval.toLong()).let { newOriginalDate ->
                            TimeUtils.findNthWeekDay(newOriginalDate, byDayNum, dayOfWeek)?.format(
                                DateTimeFormatter.ofPattern("yyyyMMdd")
                            )
                        } ?: ""
                    } ?: ""
                    Logger.i("ScheduleModule", "DealRepeatEventsHelper dealRepeatData MONTHLY ${json.title} formattedCountDeadline = $formattedCountDeadline")

                    // The n-th weekday is looked up in the reference month; a null result, for
                    // example when the month has no such weekday, adds nothing.
                    val newDate = TimeUtils.findNthWeekDay(currentDateTime, byDayNum, dayOfWeek)
                    Logger.d("ScheduleModule", "DealRepeatEventsHelper dealRepeatData MONTHLY  byDayNum = $byDayNum nthDayOfWeek = $newDate")
                    newDate?.let { nthDayOfWeek ->
                        val newDateTime = LocalDateTime.of(
                            nthDayOfWeek.year, nthDayOfWeek.monthValue, nthDayOfWeek.dayOfMonth,
                            hour,
                            minute,
                            second
                        )
                        val newTimeStamp =
                            newDateTime.atZone(zone).toInstant().toEpochMilli()
                        val newEndTimeStamp = newTimeStamp + duration * 1000L
                        // Types other than 2 take the occurrence; type 2 also needs it within 0 or
                        // 1 days of the device clock.
                        if (json.scheduleType != 2) {
                            addRepeatItem(
                                existingDates, countDeadline, newTimeStamp,
                                formattedCountDeadline,
                                newEndTimeStamp, result, json
                            )
                        } else {
                            val dayDiff = TimeUtils.calculateDaysBetween(System.currentTimeMillis(), newTimeStamp)
                            Logger.d("ScheduleModule", "DealRepeatEventsHelper dealRepeatData MONTHLY daysToCurrent = $dayDiff")
                            if (dayDiff != null && dayDiff in 0..1) {
                                addRepeatItem(
                                    existingDates, countDeadline, newTimeStamp,
                                    formattedCountDeadline,
                                    newEndTimeStamp, result, json
                                )
                            }
                        }
                    }
                }
            }


        } catch (e: Throwable) {
            // A zero INTERVAL or a date or zone error stops this record's monthly expansion here,
            // and the error is only logged.
            Logger.e("ScheduleModule", "DealRepeatEventsHelper dealRepeatData MONTHLY error $e")
        }
    }

    /**
     * 向结果列表中添加新的重复事件项
     * @param existingDates 需排除的日期（yyyyMMdd）
     * @param deadline 重复的截止时间（UNTIL）
     * @param startTime 起始时间
     * @param formattedCountDeadline 如果设定了COUNT的时候，count的截止时间点
     * @param endTime 一次事件结束时间
     * @param result 输出的结果
     * @param json 重复的日程事件
     *
     */
    fun addRepeatItem(
        existingDates: List<String>,
        deadline: String?,
        startTime:
        Long, formattedCountDeadline: String, endTime: Long, result: MutableList<ScheduleItemDataJson>,
        json: ScheduleItemDataJson
    ) {
        // The first eight characters of UNTIL are taken as its yyyyMMdd date; a null UNTIL leaves
        // both parts null, which means no UNTIL limit.
        val deadlineDateTimePrefix = deadline?.take(8)
        val deadlineDateTimeSuffix = deadline?.takeLast(2)
        // An UNTIL whose last two characters are 0Z, as in T150000Z, keeps its own date
        // inclusively. Any other form, including a date-only UNTIL, excludes its own date.
        val isDeadlineTimeZoneEqual0Z = "0Z".equals(deadlineDateTimeSuffix, true)
        // The occurrence date is taken in the device's default time zone, not the event zone, and
        // that date is what exclusions and both cutoffs are compared against.
        val startTimeDate = SimpleDateFormat(
            "yyyyMMdd", Locale.getDefault()
        ).format(startTime)
        // Fixed-width yyyyMMdd strings compare in calendar order, so plain string comparison
        // works. Example: with a COUNT cutoff one day after an occurrence, that occurrence passes
        // the strict less-than test, and one on the cutoff date fails it.
        val isValidRepeatEvent = !existingDates.contains(
            startTimeDate
        ) && (deadlineDateTimePrefix.isNullOrBlank() || (isDeadlineTimeZoneEqual0Z && startTimeDate <= deadlineDateTimePrefix) ||
                (!isDeadlineTimeZoneEqual0Z && startTimeDate < deadlineDateTimePrefix)) &&
                (formattedCountDeadline.isBlank() || startTimeDate < formattedCountDeadline)
        Logger.i("ScheduleModule", "DealRepeatEventsHelper dealRepeatData addValidRepeatSchedule formattedCountDeadline = $formattedCountDeadline,isValidRepeatEvent = $isValidRepeatEvent")

        // Every accepted occurrence is appended as a new object, with no check against items
        // already in result.
        if (isValidRepeatEvent) {
            //任务或者日程需要startTime和endTime

            result.add(
                ScheduleItemDataJson(
                    scheduleType = json.scheduleType,
                    eventId = json.eventId,
                    eventCalendarType = json.eventCalendarType,
                    title = json.title,
                    complete = json.complete,
                    description = json.description,
                    bodyTruncated = json.bodyTruncated,
                    dtstart = if (json.scheduleType != 2) startTime.toString() else "",
                    dtend = if (json.scheduleType != 2) endTime.toString() else "",
                    eventTimeZone = json.eventTimeZone,
                    eventLocation = json.eventLocation,
                    //如果是待办,那就以dueData为时间
                    dueData = if (json.scheduleType == 2) {
                        // For type 2 the occurrence time goes into dueData while dtstart and dtend
                        // stay blank; other types get dtstart and dtend and a blank dueData. No
                        // duration is passed, so an occurrence's length shows only in dtstart and
                        // dtend.
                        startTime.toString()
                    } else "",
                    eventType = json.eventType,
                    rrule = json.rrule,
                    exdate = json.exdate
                )
            )
        }
    }

}
