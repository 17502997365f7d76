/*
 * Builds the data for a schedule content card from a remote calendar response, local festival and
 * solar-term lists, and picture materials, and caches the result in this instance.
 * remoteScheduleData and remoteMemoryScheduleData request calendar JSON and branch on the response
 * code. They then pass the body through combineRemoteCalendarData, which parses it, filters it and
 * expands repeat rules into flat ScheduleItemDataJson items. Those items are split by scheduleType
 * (1 events, 2 tasks, 3 importantData, 4 birthdayData, 5 festivals), and each group is shaped into
 * a ScheduleBean by one of the deal methods. The fields scheduleCardData, responseCode and
 * picsData are shared across calls: transformToSecondPageData and updateTaskCompleteStatus work on
 * whatever the last build stored, and a stored no-permission code makes the next request return
 * early.
 */
package com.hihonor.contentcard.myschedule.domain.usecase

import android.os.Build
import androidx.annotation.Keep
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.myschedule.domain.model.CalendarDataJson
import com.hihonor.contentcard.myschedule.domain.model.ScheduleItemDataJson
import com.hihonor.contentcard.myschedule.domain.model.ScheduleMaterialDetail
import com.hihonor.contentcard.myschedule.domain.model.ScheduleModuleMaterial
import com.hihonor.contentcard.myschedule.domain.model.SchedulePicsData
import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CloseTask
import unnamed.Countdown
import unnamed.Festival
import unnamed.HosManagerVersionUtils
import unnamed.LocalScheduleRepository
import unnamed.RepeatEventsHelper
import unnamed.ScheduleBean
import unnamed.ScheduleCardData
import unnamed.ScheduleItemData
import unnamed.ScheduleLocalPicsRepository
import unnamed.ScheduleInfo
import unnamed.ScheduleRefreshHelper
import unnamed.ScheduleRequester
import unnamed.TaskData
import unnamed.TaskSchedule
import unnamed.TaskSummaryBean
import unnamed.TimeUtils
import unnamed.TodaySchedule
import unnamed.toScheduleItem
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoField
import kotlin.math.min

/**
 * Has no constructor arguments; each instance keeps its own cached card, response code and picture
 * list, so callers must reuse one instance for the second page and for task updates to see earlier
 * results.
 */
class ScheduleUseCase {
    companion object {
        private const val TAG = "ScheduleUseCase"
        private const val MODULE_NAME = "ScheduleModule"
    }

    /**
     * Created on first use and then reused; supplies the local holiday and solar-term lists for
     * the card and the range-based festival and solar-term lists for ScheduleInfo.
     */
    val localSchedule: LocalScheduleRepository by lazy {
        return@lazy LocalScheduleRepository()
    }
    val requester: ScheduleRequester by lazy {
        ScheduleRequester()
    }
    /**
     * Used for picture lookup and storage, and also as the keep-list check in
     * combineRemoteCalendarData, where a Holiday-organised entry whose title maps to an empty
     * material key is dropped.
     */
    private val localPics: ScheduleLocalPicsRepository by lazy {
        ScheduleLocalPicsRepository()
    }

    // 数据
    private var scheduleCardData: ScheduleCardData? = null
    /**
     * Set in a background coroutine after a successful remoteScheduleData; while it is null, or
     * holds no entry for a key, getPicsData reads the local repository instead.
     */
    private var picsData: List<SchedulePicsData>? = null
    /**
     * Starts at 0 and holds the code of the latest calendar request, with 0 stored when the
     * response is null.
     */
    private var responseCode: Int = 0

    fun getScheduleCardData(): ScheduleCardData? {
        return scheduleCardData
    }

    fun getResponseCode(): Int {
        return responseCode
    }

    /**
     * -1 matches none of the codes either remote method checks, so after a reset the next call
     * always sends its request instead of taking the no-permission early return.
     */
    fun resetResponseCode() {
        responseCode = -1
    }

    ////远端 日历数据逻辑
    suspend fun remoteScheduleData(): ScheduleCardData? {
        // A code stored by the previous call that is in this set skips the network entirely. The
        // card is then rebuilt from local festivals and solar terms, and
        // getLocalFestivalAndSolarTerm also replaces the cached card with that result.
        if (
            responseCode == 40011 ||
            responseCode == 40035 ||
            responseCode == 40023
        ) {
            // 无权限时直接返回本地节日及节气数据
            return getLocalFestivalAndSolarTerm()
        }
        Logger.i(MODULE_NAME, "${TAG} remoteScheduleData")
        // The time record is written before the request is sent, so it changes even when the
        // request then fails.
        ScheduleRefreshHelper.remoteMyScheduleTimeRecord = System.currentTimeMillis()
        // Declared var because the 1004 branch may replace it with a second request; both argument
        // pairs are passed to the requester unchanged.
        var response = requester.requestScheduleAwait("-8", "32")

        // A null response is stored as 0, which falls to the else branch and returns the cached
        // card.
        responseCode = response?.code ?: 0
        Logger.i(MODULE_NAME, "${TAG} remoteScheduleData responseCode = $responseCode")

        // Only the first branch, and the 1004 branch with the meta-data value at least 1, go on to
        // parse the body; every other path returns early. The first branch replaces the cache with
        // local festivals first, so if parsing then yields an empty list, that local-only card is
        // what is returned.
        when (responseCode) {
            200, 40011, 40023, 40035, 40037, 40047, 40049 -> {
                scheduleCardData = getLocalFestivalAndSolarTerm()
            }
            1004 -> {
                Logger.d(MODULE_NAME, "HosManagerVersionCode():%s",
                    HosManagerVersionUtils.getVersionCode()
                )
                val fieldValue = HosManagerVersionUtils.getMetaData(
                    "filter_calendar_database_version"
                )
                // A missing or non-numeric meta-data value counts as 0, which takes the else path
                // below.
                val enableFilter = fieldValue.toIntOrNull() ?: 0
                Logger.d(TAG, "reload remoteScheduleData enableFilter:$enableFilter")
                if (enableFilter >= 1) {
                    // The retried response replaces the first one and its body is parsed below,
                    // while responseCode keeps the value 1004 rather than the retry's code.
                    response = requester.requestScheduleAwait("-1", "1")
                    Logger.i(
                        MODULE_NAME,
                        "${TAG} reload remoteScheduleData responseCode = ${response?.code}"
                    )
                } else {
                    // When no retry is made, the previous card is kept unless it has no festival
                    // list; in that case the local festival set is rebuilt, cached and returned.
                    return if (scheduleCardData?.festivalAndSolarTermData?.scheduleList.isNullOrEmpty())
                        getLocalFestivalAndSolarTerm()
                    else
                        scheduleCardData
                }
            }
            40012 -> {
                return getLocalFestivalAndSolarTerm()
            }

            else -> { // 非正常码时使用原来的数据
                // Same rule as the 1004 fallback: a cached card that has festival entries is
                // returned as is, so any code not listed above leaves the previously built data in
                // place.
                return if (scheduleCardData?.festivalAndSolarTermData?.scheduleList.isNullOrEmpty())
                    getLocalFestivalAndSolarTerm()
                else
                    scheduleCardData
            }
        }
        // A null body becomes an empty string, which combineRemoteCalendarData turns into an empty
        // list, so the method returns the card already cached.
        val data = response?.data ?: ""
        val list = combineRemoteCalendarData(data)
        if (list.isEmpty()) {
            return scheduleCardData
        }
        // This overwrites the local-only card set in the first branch. Type-1 events are not
        // handled by dealRemoteCalendarData, so they are added next, evaluated at the current
        // clock.
        scheduleCardData = dealRemoteCalendarData(list)
        val eventData = dealMemoryEventData(list, System.currentTimeMillis())
        scheduleCardData?.eventData = eventData

        // The picture load runs in a new coroutine that this method does not wait for, so picsData
        // may still hold its earlier value when the card is returned.
        CoroutineScope(Dispatchers.Default).launch {
            picsData = getCloudPicsData()
        }
        return scheduleCardData
    }

    /**
     * Parses the JSON array into calendar entries, drops entries with deleteFlag "1" and
     * Holiday-organised entries without a material key, and returns the one-off entries followed
     * by the expansions of recurring ones. startTimeBoundary is only forwarded to
     * RepeatEventsHelper. A blank input, a null parse result or any exception yields an empty
     * list. Example: one deleted entry, one plain entry and one entry with an rrule give the plain
     * entry followed by whatever the expansion returns.
     */
    fun combineRemoteCalendarData(
        data: String,
        startTimeBoundary: Long? = null
    ): List<ScheduleItemDataJson> {
        if (data.isBlank()) {
            return emptyList()
        }
        try {
            val calendarData: List<CalendarDataJson>? =
                MoshiUtils.fromJson(
                    data,
                    Types.newParameterizedType(List::class.java, CalendarDataJson::class.java)
                )
            // 过滤掉不在保留名单中的节假日以及已删除的事件
            val calendarDataJsons = calendarData?.filterNot {
                (it.organizer.equals("Holiday", true)
                        && localPics.getMaterialKey(it.title).isEmpty())
                        || it.deleteFlag == "1"
            }?.map { it.toScheduleItem() }
            Logger.i(MODULE_NAME, "${TAG} calendarData.size = ${calendarDataJsons?.size}")
            calendarDataJsons?.forEach { Logger.d(MODULE_NAME, "${TAG} calendarData = $it") }
            val mutableCalendarData = mutableListOf<ScheduleItemDataJson>()
            // An entry counts as one-off only when both rrule and exdate are blank; an entry with
            // an exdate alone is not added by this filter and appears only if the repeat expansion
            // returns it.
            calendarDataJsons?.let {
                // 一次性事件
                mutableCalendarData.addAll(
                    it.filter { item ->
                        item.rrule.isBlank() && item.exdate.isBlank()
                    }
                )
                // 重复事件
                mutableCalendarData.addAll(
                    RepeatEventsHelper.expandRepeatData(it, startTimeBoundary) ?: emptyList()
                )
            }
            Logger.i(MODULE_NAME, "${TAG} mutableCalendarData.size = ${mutableCalendarData.size}")
            mutableCalendarData.forEach { Logger.d(MODULE_NAME, "${TAG} mutableCalendarData = $it") }
            return mutableCalendarData
        } catch (e: Throwable) {
            // The catch covers Throwable, so errors from the JSON adapter or the repeat helper
            // never reach callers; they get an empty list, the same result as for no data.
            Logger.e(MODULE_NAME, "${TAG} combineRemoteCalendarData error = ${e.stackTraceToString()}")
        }
        return emptyList()
    }

    ////远端图片素材数据
    private suspend fun getCloudPicsData(): List<SchedulePicsData> {
        // While the refresh helper reports no refresh is due, the stored pictures are returned
        // with no request; otherwise the response body goes to dealRemoteCloudData, which also
        // stores the pictures and updates the refresh time record.
        if (!ScheduleRefreshHelper.shouldRefreshCloud()) {
            Logger.i(MODULE_NAME, "${TAG} dealCouldData use localDB")
            return localPics.getAllPics()
        }
        val response = requester.requestPics()
        Logger.i(
            MODULE_NAME,
            "${TAG} getCloudPicsData = ${response?.code}, ${response?.message}"
        )
        return dealRemoteCloudData(response?.data ?: "")
    }

    /**
     * Maps the name to a material key, prefers the in-memory list from the last cloud load, and
     * otherwise returns what the repository holds for that key, which may be null.
     */
    suspend fun getPicsData(materialName: String): SchedulePicsData? {
        val key = localPics.getMaterialKey(materialName)
        picsData?.firstOrNull { it.materialKey == key }?.let {
            Logger.i(MODULE_NAME, "${TAG} getPicsData materialName = %s, result = %s",
                materialName, it)
            return it
        }
        val result = localPics.getPics(key)
        return result.apply {
            Logger.i(MODULE_NAME, "${TAG} getPicsData materialName = %s, result = %s",
                materialName, this)
        }
    }

    /**
     * Turns the module material JSON into one SchedulePicsData per material. Each material's
     * materialDetail is itself a JSON string and is parsed separately; any missing image URL
     * becomes an empty string, and errors are logged and give an empty list.
     */
    fun dealRemoteCloudData(data: String): List<SchedulePicsData> {
        try {
            if (data.isBlank()) {
                return emptyList()
            }
            // The cloud time record is updated as soon as the body is non-blank, before parsing,
            // so it is still updated when the parse later throws.
            ScheduleRefreshHelper.updateRemoteCloudTimeRecord(System.currentTimeMillis())

            val result: MutableList<SchedulePicsData> = mutableListOf()
            val moduleData = MoshiUtils.fromJson(data, ScheduleModuleMaterial::class.java)
            moduleData?.materialList?.forEach {
                // A null detail is parsed as an empty string; if that parse gives null, the entry
                // is still added with its material key and all six URLs empty.
                val materialList = MoshiUtils.fromJson(
                    it.materialDetail ?: "", ScheduleMaterialDetail::class.java
                )
                result.add(SchedulePicsData(
                    it.materialKey,
                    materialList?.straightP2ImageUrl?.realFileUrl ?: "",
                    materialList?.stretchP2ImageUrl?.realFileUrl ?: "",
                    materialList?.straightP3ImageUrl?.realFileUrl ?: "",
                    materialList?.stretchP3ImageUrl?.realFileUrl ?: "",
                    materialList?.straightL2PageImageUrl?.realFileUrl ?: "",
                    materialList?.stretchL2PageImageUrl?.realFileUrl ?: "")
                )
            }
            val cloudData = result
            // Storing runs in a separate coroutine; the parsed list is returned without waiting
            // for the insert to finish.
            CoroutineScope(Dispatchers.Default).launch {
                localPics.insertAllPics(cloudData)
            }
            return result
        } catch (e: Throwable) {
            Logger.e(MODULE_NAME, "${TAG} dealRemoteCloudData e = $e")
        }
        return emptyList()
    }

    ////本地节日及节气数据
    fun getLocalFestivalAndSolarTerm(): ScheduleCardData {
        // 节气节日数据加工
        val festivalAndSolarTermData = dealFestivalAndSolarTermData(emptyList())
        // With an empty list there are no remote festival entries to merge, so the card holds only
        // local holidays and solar terms. Storing it as the cache drops any tasks, countdowns or
        // events the previous card held.
        val data = ScheduleCardData(
            festivalAndSolarTermData = festivalAndSolarTermData
        )
        Logger.d(MODULE_NAME, "${TAG} getLocalFestivalAndSolarTerm = $data")
        scheduleCardData = data
        return data
    }

    /**
     * Merges the given type-5 entries with local holidays and solar terms, with the given entries
     * taking precedence when they clash, and returns the merged list sorted by start time. Below
     * API 26 (O) it returns an empty ScheduleBean without reading the local lists.
     */
    fun dealFestivalAndSolarTermData(list: List<ScheduleItemDataJson>): ScheduleBean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ScheduleBean()
        }
        val mutableFestivalsAndSolarTerms = mutableListOf<ScheduleItemDataJson>()
        val mutableFestivals = localSchedule.dealLocalHolidayEvents()
        val mutableSolarTerms = localSchedule.dealLocalSolarTerms()
        mutableFestivalsAndSolarTerms.addAll(mutableFestivals)
        mutableFestivalsAndSolarTerms.addAll(mutableSolarTerms)
        val tempTimeStampList = mutableListOf<Pair<String?, Long>>()
        // Each given entry is reduced to its title and the start of its day. A local item is
        // dropped only when its title matches and its raw dtstart equals that day start. Example:
        // a given entry titled A at 14:00 hides a local A whose dtstart is midnight of the same
        // day.
        list.forEach {
            tempTimeStampList.add(
                Pair(it.title, TimeUtils.getStartTimeStampOfTheDay(it.dtstart.toLongOrNull() ?: 0L))
            )
        }
        // 过滤掉与传入数据重复的本地节日及节气
        val filterData = mutableFestivalsAndSolarTerms.filter {
            !tempTimeStampList.contains(Pair(it.title, it.dtstart.toLongOrNull() ?: 0L))
        }
        val mutableFestivalAndSolarTermData = mutableListOf<ScheduleItemDataJson>()
        mutableFestivalAndSolarTermData.addAll(list)
        mutableFestivalAndSolarTermData.addAll(filterData)
        val eventData = ScheduleBean()
        // Items flagged isFullDayEvent are removed after the merge, whether they came from the
        // given list or from the local lists.
        val data = mutableFestivalAndSolarTermData.map { it.toScheduleItem() }.filter { !it.isFullDayEvent }
        // 按照开始时间先后顺序排序
        eventData.scheduleList = data.sortedBy { it.startTime }
        Logger.i(MODULE_NAME, "${TAG} dealFestivalAndSolarTermData data = $eventData")
        eventData.scheduleList?.forEach {
            Logger.d(MODULE_NAME, "${TAG} dealFestivalAndSolarTermData data = $it")
        }
        return eventData
    }

    /**
     * Keeps items whose daysToCurrentDay is 0 to 30 inclusive, and a null value fails the range
     * check. Example: items at -2, 0, 12 and 45 days leave 0 and 12, which are then sorted by
     * start time.
     */
    fun dealImportantOrBirthDayData(list: List<ScheduleItemDataJson>): ScheduleBean {
        val data = list.map { it.toScheduleItem() }
            .filter { it.daysToCurrentDay in 0..30 }
            .sortedBy { it.startTime }
        val eventData = ScheduleBean()
        eventData.scheduleList = data
        Logger.i(MODULE_NAME, "${TAG} dealImportantOrBirthDayData data = $eventData")
        eventData.scheduleList?.forEach {
            Logger.d(MODULE_NAME, "${TAG} dealImportantOrBirthDayData data = $it")
        }
        return eventData
    }

    ////内存数据
    fun dealMemoryScheduleData(
        calendarData: List<ScheduleItemDataJson>,
        isTesting: Boolean
    ): ScheduleCardData? {
        // Builds a card holding only tasks (type 2), importantData (type 3) and birthdayData (type
        // 4). With isTesting true, countdown items 0 to 30 days away are kept; otherwise only
        // items with a negative daysToCurrentDay are kept, and a null is counted as 0 and so
        // dropped. Any exception yields null.
        try {
            // 任务事件
            val taskData = dealTaskData(calendarData.filter {
                it.scheduleType == 2
            })
            val memoryFirstPageData = calendarData.filter { it.scheduleType == 3 }
                .map { it.toScheduleItem() }.filter {
                    if (isTesting) {
                        it.daysToCurrentDay in 0..30
                    } else {
                        (it.daysToCurrentDay ?: 0) < 0
                    }
                }.sortedBy { it.startTime }
            val memoryFirstPage = ScheduleBean()
            memoryFirstPage.scheduleList = memoryFirstPageData
            val memorySecondPageData = calendarData.filter { it.scheduleType == 4 }
                .map { it.toScheduleItem() }.filter {
                    if (isTesting) {
                        it.daysToCurrentDay in 0..30
                    } else {
                        (it.daysToCurrentDay ?: 0) < 0
                    }
                }.sortedBy { it.startTime }
            val memorySecondPage = ScheduleBean()
            memorySecondPage.scheduleList = memorySecondPageData
            return ScheduleCardData(
                taskData = taskData,
                importantData = memoryFirstPage,
                birthdayData = memorySecondPage
            )
        } catch (e: Throwable) {
            Logger.e(MODULE_NAME, "${TAG} getMemoryScheduleData error = ${e.stackTraceToString()}")
        }
        return null
    }

    @Keep
    suspend fun remoteMemoryScheduleData(
        queryType: Long,
        timeStamp: Long,
        version: String,
        lastUpdateTime: String
    ): ScheduleInfo? {
        // Created up front so each branch can set the festival list on it before returning.
        val closeTask = ScheduleInfo()
        // A no-permission code from an earlier call returns null here, not an empty ScheduleInfo.
        if (responseCode == 40011 || responseCode == 40035 || responseCode == 40023) {
            Logger.i(MODULE_NAME, "${TAG} remoteMemoryScheduleData no permission")
            return null
        }
        Logger.i(MODULE_NAME, "${TAG} remoteMemoryScheduleData")
        // TimeUtils turns the two timestamps into the pair passed as the requester's first two
        // arguments; version and lastUpdateTime are passed through unchanged.
        val requestRange = TimeUtils.getDayOffsetsFromNow(queryType, timeStamp)
        var response = requester.requestScheduleAwait(
            requestRange.first,
            requestRange.second,
            version,
            lastUpdateTime
        )

        responseCode = response?.code ?: 0
        Logger.i(MODULE_NAME, "${TAG} remoteMemoryScheduleData responseCode = $responseCode")

        when (responseCode) {
            // Unlike remoteScheduleData, these codes only set the festival list and then fall
            // through to parsing the body; the list is set again near the end.
            200, 40011, 40023, 40035, 40037, 40047, 40049 -> {
                closeTask.festival = getFestivalsAndSolarTerms(queryType, timeStamp)
            }
            // The retry runs only when the meta-data value is at least 1; otherwise the original
            // 1004 response continues to parsing unchanged.
            1004 -> {
                Logger.d(MODULE_NAME, "HosManagerVersionCode():%s",
                    HosManagerVersionUtils.getVersionCode()
                )
                val fieldValue = HosManagerVersionUtils.getMetaData(
                    "filter_calendar_database_version"
                )
                if ((fieldValue.toIntOrNull() ?: 0) >= 1) {
                    response = requester.requestScheduleAwait("-1", "1")
                    Logger.i(
                        MODULE_NAME,
                        "${TAG} reload remoteMemoryScheduleData responseCode = ${response?.code}"
                    )
                }
            }
            // Returns festivals only, so today, task, closeTask and countdown keep whatever values
            // ScheduleInfo gives them by default.
            40012 -> {
                closeTask.festival = getFestivalsAndSolarTerms(queryType, timeStamp)
                return closeTask
            }

            else -> {
                // Returns a festivals-only result when the cached card has no festival list, and
                // null otherwise.
                if (scheduleCardData?.festivalAndSolarTermData?.scheduleList.isNullOrEmpty()) {
                    closeTask.festival = getFestivalsAndSolarTerms(queryType, timeStamp)
                    return closeTask
                }
                return null
            }
        }
        // 查询范围不超过一天
        val isOneDay = timeStamp - queryType <= 86400000L
        // queryType is also the lower boundary handed to the repeat expansion.
        val calendarData = combineRemoteCalendarData(response?.data ?: "", queryType)
        val memoryData = dealMemoryScheduleData(calendarData, isOneDay)

        // 每天的日程概况
        val eventList = calendarData.filter { it.scheduleType == 1 }
        val daySchedules = mutableListOf<TodaySchedule>()
        // Produces at most one entry per day from getDayTimestamps, and days with no events are
        // skipped, so positions in the result do not match day indexes. Each entry takes the
        // count, latestEndTimeStamp and todayLatestEndTimeStamp exactly as dealEventData set them.
        for (time in TimeUtils.getDayTimestamps(queryType, timeStamp)) {
            val dayData = dealEventData(eventList, time)
            if (!dayData.scheduleList.isNullOrEmpty()) {
                daySchedules.add(
                    TodaySchedule(
                        dayData.scheduleList?.size ?: 0,
                        dayData.latestEndTimeStamp,
                        dayData.todayLatestEndTimeStamp
                    )
                )
            }
        }
        closeTask.today = daySchedules

        // 未完成的非全天任务
        val taskList = memoryData?.taskData?.scheduleList?.filter {
            !it.isFullDayEvent && it.complete != "1"
        }
        val taskSchedules = mutableListOf<TaskData>()
        for (item in taskList ?: emptyList()) {
            taskSchedules.add(TaskData(item.title, item.startTime))
        }
        closeTask.task = TaskSchedule(taskSchedules.size, taskSchedules)

        // 重要任务
        val importantList = memoryData?.taskData?.scheduleList?.filter {
            it.daysToCurrentDay in 0..1
        }
        val importantSchedules = mutableListOf<TaskData>()
        for (item in importantList ?: emptyList()) {
            importantSchedules.add(TaskData(item.title, item.startTime))
        }
        closeTask.closeTask = CloseTask(importantSchedules.size, importantSchedules)
        // Festivals are assigned again here, replacing any value set in the first branch of the
        // when.
        closeTask.festival = getFestivalsAndSolarTerms(queryType, timeStamp)

        val countdowns = mutableListOf<Countdown>()
        // For a one-day query the countdown lists are used whole; for a longer range only items
        // starting within queryType..timeStamp, both ends inclusive, are kept. Birthday items are
        // added before important ones.
        val secondPageList = if (isOneDay) {
            memoryData?.birthdayData?.scheduleList ?: emptyList()
        } else {
            memoryData?.birthdayData?.scheduleList?.filter {
                it.startTime in queryType..timeStamp
            } ?: emptyList()
        }
        for (item in secondPageList) {
            countdowns.add(Countdown(item.startTime, item.daysToCurrentDay, item.title))
        }
        val firstPageList = if (isOneDay) {
            memoryData?.importantData?.scheduleList ?: emptyList()
        } else {
            memoryData?.importantData?.scheduleList?.filter {
                it.startTime in queryType..timeStamp
            } ?: emptyList()
        }
        for (item in firstPageList) {
            countdowns.add(Countdown(item.startTime, item.daysToCurrentDay, item.title))
        }
        closeTask.countdown = countdowns
        return closeTask
    }

    ////二级页面数据
    fun transformToSecondPageData(): List<SecondPageScheduleData> {
        // Reads the cached card from the last remote or local build and turns it into groups:
        // countdown groups from addSecondPageData, one group of current events, one of tasks, and
        // one per festival item. Each group is given a day-start anchor for ordering.
        val data = scheduleCardData
        val secondPageScheduleData = mutableListOf<SecondPageScheduleData>()
        addSecondPageData(data, secondPageScheduleData)
        // 当天事件
        val eventStartTime = data?.eventData?.scheduleList?.getOrNull(0)?.startTime
        // The event group is always added, even when empty; its anchor is the start of the first
        // event's day, or 0 when there is none, which sorts it last.
        secondPageScheduleData.add(
            SecondPageScheduleData(
                scheduleType = 1,
                earliestTime = if (eventStartTime != null) TimeUtils.getStartTimeStampOfTheDay(eventStartTime) else 0L,
                scheduleList = data?.eventData?.scheduleList ?: emptyList()
            )
        )
        // 任务
        val taskTime = data?.taskData?.scheduleList?.getOrNull(0)?.dueData ?: 0L
        // Tasks are anchored on the first task's dueData, which dealTaskData already sorts
        // earliest first with 0 last; a 0 due date leaves the anchor at 0.
        secondPageScheduleData.add(
            SecondPageScheduleData(
                scheduleType = 2,
                earliestTime = if (taskTime != 0L) TimeUtils.getStartTimeStampOfTheDay(taskTime) else 0L,
                scheduleList = data?.taskData?.scheduleList ?: emptyList()
            )
        )
        // 节日及节气
        data?.festivalAndSolarTermData?.scheduleList?.forEach {
            // Each festival gets its own single-item group, so festivals on different days are
            // placed separately among the other groups.
            val list = mutableListOf<ScheduleItemData>()
            list.add(it)
            secondPageScheduleData.add(
                SecondPageScheduleData(
                    scheduleType = 5,
                    earliestTime = TimeUtils.getStartTimeStampOfTheDay(it.startTime),
                    scheduleList = list
                )
            )
        }

        // 排序返回，锚点时间为0的排在最后
        val ret = secondPageScheduleData.sortedWith { first, second ->
            if (first.earliestTime == second.earliestTime) {
                // Groups with equal anchors compare equal, and sortedWith is stable, so they keep
                // insertion order: countdown groups, events, tasks, then festivals. A 0 anchor
                // sorts after every non-zero one; for example, anchors 0, 5 and 3 come out as 3,
                // 5, 0.
                0
            } else if (second.earliestTime == 0L) {
                -1
            } else if (first.earliestTime == 0L) {
                1
            } else {
                first.earliestTime.compareTo(second.earliestTime)
            }
        }
        ret.forEach { Logger.d(MODULE_NAME, "${TAG} transformToSecondPageData %s", it) }
        return ret
    }

    /**
     * Appends countdown groups to the given list. When birthday and important items together
     * exceed three, they form one type-3 group; otherwise each item gets its own group, type 4 for
     * birthday items and type 3 for important ones. Example: 2 birthday plus 2 important items
     * make 4, which is above 3, so they form one combined group, while 1 plus 2 give three single
     * groups.
     */
    fun addSecondPageData(
        data: ScheduleCardData?,
        secondPageScheduleData: MutableList<SecondPageScheduleData>
    ) {
        val offSet = 3
        val taskCount = data?.birthdayData?.scheduleList?.size ?: 0
        val dueTaskCount = data?.importantData?.scheduleList?.size ?: 0
        if (taskCount + dueTaskCount > offSet) {
            // 超过3个时合并为一组，锚点取最早的开始时间
            val taskStartTime = data?.birthdayData?.scheduleList?.getOrNull(0)?.startTime ?: 0L
            val dueTaskStartTime = data?.importantData?.scheduleList?.getOrNull(0)?.startTime ?: 0L
            // If one list is empty it contributes 0, and the other list's start is used.
            val pageAnchorTime = if (taskStartTime == 0L) {
                dueTaskStartTime
            } else if (dueTaskStartTime == 0L) {
                taskStartTime
            } else {
                // When both lists have items the earlier start wins; for example, first starts on
                // day 5 and day 3 anchor the group at midnight of day 3.
                min(taskStartTime, dueTaskStartTime)
            }
            // Important items come before birthday items, and each part keeps its own start-time
            // order; the combined list is not sorted again.
            val budleSchedule = mutableListOf<ScheduleItemData>().apply {
                data?.importantData?.scheduleList?.let { addAll(it) }
                data?.birthdayData?.scheduleList?.let { addAll(it) }
            }
            secondPageScheduleData.add(
                SecondPageScheduleData(
                    scheduleType = 3,
                    earliestTime = TimeUtils.getStartTimeStampOfTheDay(pageAnchorTime),
                    scheduleList = budleSchedule
                )
            )
        } else {
            // Birthday groups are added before important groups, and that order is kept among
            // equal anchors after the caller's stable sort.
            data?.birthdayData?.scheduleList?.forEach {
                secondPageScheduleData.add(
                    SecondPageScheduleData(
                        scheduleType = 4,
                        earliestTime = TimeUtils.getStartTimeStampOfTheDay(it.startTime),
                        scheduleList = mutableListOf<ScheduleItemData>().apply {
                            add(it)
                        }
                    )
                )
            }
            data?.importantData?.scheduleList?.forEach {
                secondPageScheduleData.add(
                    SecondPageScheduleData(
                        scheduleType = 3,
                        earliestTime = TimeUtils.getStartTimeStampOfTheDay(it.startTime),
                        scheduleList = mutableListOf<ScheduleItemData>().apply {
                            add(it)
                        }
                    )
                )
            }
        }
    }

    /**
     * Updates only the first cached task with a matching eventId, in place, and does nothing when
     * there is no cache or no match. A task marked complete stays in the cached list until it is
     * rebuilt, since completed tasks are filtered out only in dealTaskData.
     */
    fun updateTaskCompleteStatus(eventId: String, completeValue: String) {
        scheduleCardData?.taskData?.scheduleList?.firstOrNull {
            it.eventId == eventId
        }?.complete = completeValue
    }

    ////数据加工
    fun dealRemoteCalendarData(calendarData: List<ScheduleItemDataJson>): ScheduleCardData? {
        // Splits the flat list by scheduleType into tasks, importantData, birthdayData and
        // festivals; type-1 events are left to dealMemoryEventData. On any exception the card
        // already cached is returned instead.
        try {
            val taskData = dealTaskData(calendarData.filter { it.scheduleType == 2 })
            val memoryFirstPage = dealImportantOrBirthDayData(calendarData.filter { it.scheduleType == 3 })
            val memorySecondPage = dealImportantOrBirthDayData(calendarData.filter { it.scheduleType == 4 })
            val festivalAndSolarTermData =
                dealFestivalAndSolarTermData(calendarData.filter { it.scheduleType == 5 })
            Logger.d(
                TAG,
                "combineRemoteCalendarData-> festivalAndSolarTermData.scheduleList:%s",
                festivalAndSolarTermData.scheduleList
            )
            return ScheduleCardData(
                taskData = taskData,
                importantData = memoryFirstPage,
                birthdayData = memorySecondPage,
                festivalAndSolarTermData = festivalAndSolarTermData
            )
        } catch (e: Throwable) {
            Logger.e(MODULE_NAME, "${TAG} getScheduleData error = ${e.stackTraceToString()}")
        }
        return scheduleCardData
    }

    /**
     * Returns open tasks that are not full-day, ordered by dueData with 0 last. It also adds a
     * summary of last month built from the full converted list, including completed and full-day
     * tasks. Example: due dates 0, 300 and 100 sort to 100, 300, 0.
     */
    fun dealTaskData(calendarData: List<ScheduleItemDataJson>): ScheduleBean {
        val currentTime = System.currentTimeMillis()
        val eventData = ScheduleBean()
        val taskList = calendarData.map { it.toScheduleItem() }
        // 按截止时间排序，截止时间为0的排在最后
        eventData.scheduleList = taskList.filter { !it.isFullDayEvent }
            .sortedWith { first, second ->
                if (first.dueData == second.dueData) {
                    0
                } else if (second.dueData == 0L) {
                    -1
                } else if (first.dueData == 0L) {
                    1
                } else {
                    first.dueData.compareTo(second.dueData)
                }
            }.filter { it.complete != "1" } // 已完成的任务不展示

        val currentDate = TimeUtils.milliTimeStampToLocalDate2(currentTime)
        // The previous month wraps from 1 to 12. Below API 26 it is 0, and a null current date
        // leaves it null, which the next line stores as 0.
        val lastMonth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when (currentDate?.monthValue) {
                1 -> 12
                else -> currentDate?.monthValue?.minus(1)
            }
        } else {
            0
        }
        eventData.lastMonth = lastMonth ?: 0
        // addTaskSummary receives the possibly null lastMonth, not the defaulted value stored on
        // eventData.
        addTaskSummary(taskList, lastMonth, currentDate, eventData)
        Logger.i(MODULE_NAME, "${TAG} dealTaskData taskData = $eventData")
        eventData.scheduleList?.forEach { Logger.d(MODULE_NAME, "${TAG} dealTaskData taskData = $it") }
        return eventData
    }

    /**
     * Counts tasks whose start, in their own time zone, falls in the previous calendar month,
     * using the previous year when the current month is January; below API 26 nothing matches.
     * Each task goes into one bucket, checked in this order: completed, due in 0 to 1 days, null
     * daysToCurrentDay, full-day, other. Example: a completed task that is also due today counts
     * only as finished.
     */
    fun addTaskSummary(
        taskList: List<ScheduleItemData>,
        lastMonth: Int?,
        currentDate: LocalDate?,
        eventData: ScheduleBean
    ) {
        val sameMonthTaskData =
            taskList.filter {
                val startTime = TimeUtils.milliTimeStampToLocalDate2(it.startTime, it.eventTimeZone)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (currentDate != null && currentDate.monthValue == 1) {
                        // 如果当前月份是一月份
                        startTime?.monthValue == lastMonth && startTime?.year == currentDate.year - 1
                    } else {
                        startTime?.monthValue == lastMonth && startTime?.year == currentDate?.year
                    }
                } else {
                    false
                }
            }
        val importantTaskList = mutableListOf<ScheduleItemData>()
        var finishedTasks = 0
        var importantTasks = 0
        var fullDayTasks = 0
        var otherTasks = 0
        var lunarTasks = 0
        sameMonthTaskData.forEach {
            // 已完成任务
            if (it.complete == "1") {
                finishedTasks++
                return@forEach
            }
            // 重要任务
            if (it.daysToCurrentDay in 0..1) {
                importantTasks++
                importantTaskList.add(it)
                return@forEach
            }
            if (it.daysToCurrentDay == null) {
                lunarTasks++
                return@forEach
            }
            // 全天任务
            if (it.isFullDayEvent) {
                fullDayTasks++
                return@forEach
            }
            // 其他
            otherTasks++
        }
        // Five summary entries are appended in fixed order with ids 1 to 5 (important, finished,
        // full-day, other, lunarTasks); they are appended rather than replaced, so each call on
        // the same bean adds five more.
        eventData.summaryTaskList.add(TaskSummaryBean(1, importantTasks))
        eventData.summaryTaskList.add(TaskSummaryBean(2, finishedTasks))
        eventData.summaryTaskList.add(TaskSummaryBean(3, fullDayTasks))
        eventData.summaryTaskList.add(TaskSummaryBean(4, otherTasks))
        eventData.summaryTaskList.add(TaskSummaryBean(5, lunarTasks))
        // Every matched task falls into exactly one bucket, so this total equals the sum of the
        // five counts.
        eventData.taskNumberOfLastMonth = sameMonthTaskData.size
    }

    fun dealMemoryEventData(
        calendarData: List<ScheduleItemDataJson>,
        currentTime: Long
    ): ScheduleBean {
        // Only type-1 entries are passed; remoteScheduleData supplies the current clock, while
        // remoteMemoryScheduleData supplies each day's timestamp.
        return dealEventData(calendarData.filter { it.scheduleType == 1 }, currentTime)
    }

    /**
     * Keeps events whose span covers currentTime. The span runs from the start of the start day to
     * an adjusted end. The bean is then filled with those items sorted by start time, two
     * timestamps derived from them, and the week summary.
     */
    fun dealEventData(
        calendarData: List<ScheduleItemDataJson>,
        currentTime: Long
    ): ScheduleBean {
        // 过滤出当前时间所在的事件
        val filterMemoryData = calendarData.filter {
            val startTime = it.dtstart.toLongOrNull() ?: 0L
            val startTimeStamp = TimeUtils.getStartTimeStampOfTheDay(startTime)
            val endTime = it.dtend.toLongOrNull() ?: 0L
            // End rules: all-day events use the TimeUtils full-day end; a zero-length event at
            // midnight runs to the end of that day; any other end exactly at midnight belongs to
            // the previous day; all other ends extend to the end of their day. Example: an event
            // from 10:00 to the next midnight counts only for its start day.
            val endTimeStamp = if (it.allDay == "1") {
                TimeUtils.getFullDayEventEndTimeStamp(startTime, endTime)
            } else if (startTime == endTime && TimeUtils.getStartTimeStampOfTheDay(endTime) == endTime) {
                TimeUtils.getEndTimeStampOfTheDay2(endTime)
            } else if (TimeUtils.getStartTimeStampOfTheDay(endTime) == endTime) {
                TimeUtils.getEndTimeStampOfTheDay2(endTime - 1L)
            } else {
                TimeUtils.getEndTimeStampOfTheDay2(endTime)
            }
            // Both ends are inclusive: the event is kept when its start-of-day is at or before
            // currentTime and currentTime is at or before the adjusted end.
            !(startTimeStamp > currentTime || currentTime > endTimeStamp)
        }
        val memoryScheduleList =
            filterMemoryData.map { it.toScheduleItem(currentTime) }
        val date = memoryScheduleList.sortedBy { it.startTime }
        val eventData = ScheduleBean()
        eventData.scheduleList = date

        // The latest end among items with eventCalendarType "3" or "0"; if there are none, the
        // latest end of all items; -1 when the list is empty.
        val startTodayTimeStamp = date.filter {
            (it.eventCalendarType == "3")
                    || (it.eventCalendarType == "0")
        }.maxByOrNull { it.endTime }?.endTime
            ?: (date.maxByOrNull { it.endTime }?.endTime ?: -1L)
        eventData.todayLatestEndTimeStamp = startTodayTimeStamp

        // latestEndTimeStamp receives the earliest start time, chosen with the same preference:
        // types "3" or "0" first, then all items, then -1.
        val endTimeStamp = date.filter {
            (it.eventCalendarType == "3")
                    || (it.eventCalendarType == "0")
        }.minByOrNull { it.startTime }?.startTime
            ?: (date.minByOrNull { it.startTime }?.startTime ?: -1L)
        eventData.latestEndTimeStamp = endTimeStamp

        // The whole type-1 list is passed, not the filtered one, so the week figures include
        // events that do not cover currentTime.
        dealWeekEventData(currentTime, calendarData, eventData)
        Logger.i(MODULE_NAME, "${TAG} dealEventData eventData = $eventData")
        eventData.scheduleList?.forEach {
            Logger.d(MODULE_NAME, "${TAG} dealEventData eventData = $it")
        }
        return eventData
    }

    /**
     * For each day of a week, counts the events that touch it, and finds the latest end among
     * events falling on their start or end day; that time and any tied times are formatted as
     * text. Events are selected against the Monday-to-Sunday span of currentTime, but the per-day
     * walk uses the week of LocalDate.now(). Below API 26 the bean is left unchanged.
     */
    fun dealWeekEventData(
        currentTime: Long,
        calendarData: List<ScheduleItemDataJson>,
        eventData: ScheduleBean,
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val weekScheduleMap = mutableMapOf<Int, MutableList<ScheduleItemData>>()
        val latestEndTimeList: MutableList<Long> = mutableListOf()

        val (startWeekDayTimeStamp, endWeekDayTimeStamp) = TimeUtils.getMondayAndSunday(currentTime)

        // An event is kept when it ends on or after the week start and starts on or before the
        // week end, with missing times counted as 0. The ordering compares the dtstart strings.
        val weekMemoryData = calendarData.filter {
            startWeekDayTimeStamp <= (it.dtend.toLongOrNull() ?: 0L)
                    && endWeekDayTimeStamp >= (it.dtstart.toLongOrNull() ?: 0L)
        }.sortedBy { it.dtstart } // 按开始时间排序

        // The number of overlapping events, not a per-day total: an event spanning three days
        // counts once here but once on each of those days in scheduleSummary.
        eventData.weekScheduleSummaryNum = weekMemoryData.size
        var latestEndTime: Long = 0
        weekMemoryData.forEach { event ->
            // 获取本周的开始和结束日期
            val currentDate = LocalDate.now()
            // In java.time, DAY_OF_WEEK 1 is Monday and 7 is Sunday, so the loop below visits
            // seven dates.
            val startOfWeek = currentDate.with(ChronoField.DAY_OF_WEEK, 1L)
            val endOfWeek = currentDate.with(ChronoField.DAY_OF_WEEK, 7L)

            //event日期
            val eventStartTime = event.dtstart.toLongOrNull() ?: 0L
            val eventStartDate = TimeUtils.milliTimeStampToLocalDate2(eventStartTime, event.eventTimeZone)
            // An all-day event ends at the end of its start day, whatever dtend holds.
            var eventEndTime = if (event.allDay == "1") {
                TimeUtils.getEndTimeStampOfTheDay2(eventStartTime)
            } else {
                event.dtend.toLongOrNull() ?: 0L
            }
            // 结束时间恰为零点时算作前一天
            if (TimeUtils.getStartTimeStampOfTheDay(eventEndTime) == eventEndTime) {
                eventEndTime -= 1L
            }
            val eventEndDate = TimeUtils.milliTimeStampToLocalDate2(eventEndTime, event.eventTimeZone)
            // An id that ZoneId cannot parse falls back to the device zone, which is then used to
            // find each day's midnight.
            val zoneId = try {
                ZoneId.of(event.eventTimeZone)
            } catch (e: Throwable) {
                ZoneId.systemDefault()
            }

            // 判断与当前周有交集的日期
            var date = startOfWeek
            while (date.isBefore(endOfWeek) || date.isEqual(endOfWeek)) {
                if ((date.isEqual(eventStartDate) || date.isAfter(eventStartDate))
                    && (date.isEqual(eventEndDate) || date.isBefore(eventEndDate))
                ) {
                    // 处理每周的日程
                    val zoneTime = date.atStartOfDay(zoneId)
                    val zoneTimeStamp = zoneTime?.toInstant()?.toEpochMilli() ?: 0L
                    // Map keys 0 to 6 are Monday to Sunday, taken from dayOfWeek.value minus 1.
                    val memoryScheduleList = weekScheduleMap[date.dayOfWeek.value - 1]
                    if (memoryScheduleList != null) {
                        memoryScheduleList.add(event.toScheduleItem(zoneTimeStamp))
                    } else {
                        weekScheduleMap[date.dayOfWeek.value - 1] =
                            mutableListOf(event.toScheduleItem(zoneTimeStamp))
                    }

                    // When no end is held yet, or timeRange is -1, the tie list restarts with this
                    // end and it becomes latestEndTime; when timeRange is 0 the end is added as a
                    // tie. Both cases apply only within the same week and on the event's start or
                    // end day.
                    val timeRange = TimeUtils.compareTimes2(latestEndTime, eventEndTime)
                    val condition = TimeUtils.isOnSameWeek2(zoneTimeStamp, eventEndTime) && (
                            TimeUtils.isOnSameDay2(zoneTimeStamp, eventStartTime)
                                    || TimeUtils.isOnSameDay2(zoneTimeStamp, eventEndTime)
                            )
                    if (condition && (latestEndTime == 0L || timeRange == -1)) {
                        val timeZone = if (event.eventTimeZone.contains("java.util.SimpleTimeZone")) {
                            ZoneId.systemDefault().toString()
                        } else {
                            event.eventTimeZone
                        }
                        latestEndTimeList.clear()
                        latestEndTimeList.add(eventEndTime)
                        // 最晚结束时间
                        latestEndTime = eventEndTime
                    } else if (condition && timeRange == 0) {
                        // 相等
                        latestEndTimeList.add(eventEndTime)
                    }
                }
                date = date.plusDays(1L)
            }
        }

        // Days missing from the map become 0, so scheduleSummary always has seven entries,
        // starting with Monday.
        val weekScheduleList = mutableListOf<Int>()
        repeat(7) {
            weekScheduleList.add(0)
        }
        for (i in 0..6) {
            weekScheduleList[i] = weekScheduleMap[i]?.size ?: 0
        }
        Logger.d(MODULE_NAME, "${TAG} dealWeekEventData weekScheduleList = $weekScheduleList")
        weekScheduleMap.entries.forEach { Logger.d(MODULE_NAME, "${TAG} dealWeekEventData weekScheduleMap = $it") }

        // Duplicates are removed before formatting, and the results are joined with "、" with no
        // separator before the first; for example, two distinct times give "t1、t2".
        val weekLatestEndTimeList = latestEndTimeList.distinct()
        var weekDayString = ""
        for ((index, value) in weekLatestEndTimeList.withIndex()) {
            weekDayString = if (index == 0) {
                "$weekDayString${
                    TimeUtils.toFormattedChineseTime(
                        ContentCardClient.getInstance().context, value, 2
                    )
                }"
            } else {
                "$weekDayString、${
                    TimeUtils.toFormattedChineseTime(
                        ContentCardClient.getInstance().context, value, 2
                    )
                }"
            }
        }

        eventData.scheduleSummary = weekScheduleList
        // latestEndTime stays 0 when no event qualified, and that 0 is formatted all the same.
        eventData.weekLatestEndTime = TimeUtils.toFormattedChineseTime(
            ContentCardClient.getInstance().context,
            latestEndTime,
            1
        )
        eventData.weekLatestEndTimeWeekDay = weekDayString
    }

    /**
     * Concatenates local festival events and solar-term events for the range, festivals first,
     * with no sorting and no removal of duplicates.
     */
    fun getFestivalsAndSolarTerms(startDate: Long, endDate: Long): List<Festival> {
        val mutableFestivalsAndSolarTerms = mutableListOf<Festival>()
        val mutableFestivals = localSchedule.getFestivalEvents(startDate, endDate)
        val mutableSolarTerms = localSchedule.getSolarTermEvents(startDate, endDate)
        mutableFestivalsAndSolarTerms.addAll(mutableFestivals)
        mutableFestivalsAndSolarTerms.addAll(mutableSolarTerms)
        return mutableFestivalsAndSolarTerms
    }
}
