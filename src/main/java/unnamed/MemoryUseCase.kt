/*
 * Collects the data for a memory card over one time range by starting one child coroutine for each
 * enabled source inside a coroutineScope. The sources are phone, schedule, gallery, sport, health
 * and clock-in records. Every child writes its own field of a single shared MemoryData and returns
 * that same object, so the result is built by mutation rather than by merging return values. Each
 * child also adds an elapsed-time entry to a shared list, which is logged and passed to
 * MemoryTrackHelper once all children finish. The public day, week and month methods only choose
 * the range and the type string before delegating.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.clock.QueryClockInfo
import com.hihonor.contentcard.myhealth.domain.usecase.MyHealthUseCase
import com.hihonor.contentcard.myhealth.domain.usecase.MySportUseCase
import com.hihonor.contentcard.myschedule.domain.usecase.ScheduleUseCase
import com.hihonor.intelligent.feature.memory.domain.model.SportHealthRequestBody
import com.hihonor.intelligent.feature.memory.domain.model.upload.Health
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * 记忆卡片用例
 */
class MemoryUseCase {

    companion object Companion {
    }

    /**
     * Each delegate use case is built on first access, so a source whose switch is off never
     * constructs its use case.
     */
    private val myHealthUseCase by lazy { MyHealthUseCase() }

    private val mySportUseCase by lazy { MySportUseCase() }

    private val reqAllDataUseCase by lazy { MyPhoneUseCase() }

    private val photoUseCase by lazy { PhotosCardUseCase() }

    private val scheduleUseCase by lazy { ScheduleUseCase() }

    /**
     * 获取记忆卡片数据
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param type 日周月类型 [CardTimeChecker] 时间相关助手
     * */
    private suspend fun getMemoryData(
        startTime: Long,
        endTime: Long,
        type: String,
        traceId: String
    ): MemoryData = coroutineScope {
        // Created once and handed to every child; the returned value of each child is this same
        // instance, so callers see every child's writes.
        val memoryData = MemoryData(type = type)
        // Holds the launched children only so they can be counted and awaited; their results are
        // not read, since each result is memoryData itself.
        val asyncList = ArrayList<Deferred<MemoryData>>()
        // Each entry pairs a source code with the milliseconds since markTime: health "0", sport
        // "1", phone "2", schedule "3", gallery "4", clock-in "5".
        val trackList = ArrayList<Map<String, Any>>()
        // One shared start stamp, so every "time" counts from before the first launch, not from
        // that child's own start; a child finishing 350 ms after markTime records 350 even if it
        // began later. It also drives the morning check below.
        val markTime = System.currentTimeMillis()
        with(MemorySwitchHelper.instance) {
            // Phone data is fetched only for day cards, only with its switch on, and only when
            // CardTimeChecker.isMorning(markTime) is false.
            if (isSwitchPhoneOn() && type == "day"
                && !CardTimeChecker.isMorning(markTime)
            ) {
                // 手机数据
                asyncList.add(async {
                    getPhoneMemoryData(memoryData, traceId)
                        .also {
                            trackList.add(
                                mapOf(
                                    "type" to "2",
                                    "time" to (System.currentTimeMillis() - markTime)
                                )
                            )
                        }
                })
            }
            // Schedule is the only source that receives the range as Long values; gallery, sport
            // and health receive the same bounds converted with toString().
            if (isSwitchScheduleOn()) {
                val start = startTime
                val end = endTime
                // 日程数据
                asyncList.add(async {
                    getScheduleMemoryData(start, end, memoryData, traceId)
                        .also {
                            trackList.add(
                                mapOf(
                                    "type" to "3",
                                    "time" to (System.currentTimeMillis() - markTime)
                                )
                            )
                        }
                })
            }
            if (isSwitchGalleryOn()) {
                // 相册数据
                asyncList.add(async {
                    getPhotoMemoryData(
                        startTime.toString(),
                        endTime.toString(),
                        memoryData,
                        traceId
                    ).also {
                        trackList.add(
                            mapOf(
                                "type" to "4",
                                "time" to (System.currentTimeMillis() - markTime)
                            )
                        )
                    }
                })
            }
            if (isSwitchSportOn()) {
                // 运动数据
                asyncList.add(async {
                    getSportMemoryData(
                        startTime.toString(),
                        endTime.toString(),
                        memoryData,
                        traceId
                    ).also {
                        trackList.add(
                            mapOf(
                                "type" to "1",
                                "time" to (System.currentTimeMillis() - markTime)
                            )
                        )
                    }
                })
            }
            // This one switch controls both the health summary and, for day cards only, the
            // clock-in records.
            if (isSwitchHealthOn()) {
                asyncList.add(async {
                    // 健康数据
                    getHealthMemoryData(
                        startTime.toString(),
                        endTime.toString(),
                        memoryData,
                        traceId
                    ).also {
                        trackList.add(
                            mapOf(
                                "type" to "0",
                                "time" to (System.currentTimeMillis() - markTime)
                            )
                        )
                    }
                })
                // 打卡数据
                if (type == "day") {
                    // Week and month cards never get healthClock from this path, because this
                    // child is launched only when type is "day".
                    asyncList.add(async {
                        getHealthRecordData(memoryData, traceId)
                            .also {
                                trackList.add(
                                    mapOf(
                                        "type" to "5",
                                        "time" to (System.currentTimeMillis() - markTime)
                                    )
                                )
                            }
                    })
                }
            }
        }
        // With no child launched, the object is returned holding only its type, and nothing is
        // logged to trackList or tracked.
        if (asyncList.size == 0) {
            Logger.d(
                "MemoryUseCase",
                "My_Memory getMemoryData not differList"
            )
            return@coroutineScope memoryData
        }

        // Suspends until every child finishes; if one throws, the coroutineScope cancels the
        // others and rethrows, so no partial result is returned and tracking is skipped.
        asyncList.awaitAll()

        Logger.d(
            "MemoryUseCase",
            "My_Memory getMemoryData $trackList"
        )

        // Called only after awaiting, so the list holds one entry per finished child, in the order
        // they completed.
        MemoryTrackHelper.instance.trackDataList(trackList)

        return@coroutineScope memoryData
    }

    /**
     * 获取当天记忆卡片数据
     */
    suspend fun getDayMemoryData(
        traceId: String
    ): MemoryData {
        // The pair's first value becomes startTime and its second becomes endTime.
        val timeInterval = CardTimeChecker.getNightTimeRange()
        return getMemoryData(
            startTime = timeInterval.first,
            endTime = timeInterval.second,
            type = "day",
            traceId = traceId
        )
    }

    /**
     * 获取运动记忆卡片数据
     */
    private suspend fun getSportMemoryData(
        startTime: String,
        endTime: String,
        memoryData: MemoryData,
        traceId: String
    ): MemoryData {
        // Four request entries are always sent for the same string range; a fifth, type 104, is
        // added only when memoryData.type is "day". The list is serialized to JSON under the
        // "smart_summary_param" key.
        val paramsList = ArrayList<SportHealthRequestBody>()
        val mySportStep = SportHealthRequestBody(
            type = 101,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(mySportStep)
        val sportCalorie = SportHealthRequestBody(
            type = 100,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(sportCalorie)
        val mySportDistance = SportHealthRequestBody(
            type = 102,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(mySportDistance)
        val mySportMile = SportHealthRequestBody(
            type = 103,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(mySportMile)
        if (memoryData.type == "day") {
            val mySportDuration = SportHealthRequestBody(
                type = 104,
                startTime = startTime,
                endTime = endTime
            )
            paramsList.add(mySportDuration)
        }
        val params = mutableMapOf("smart_summary_param" to paramsList.toJson())

        // On success the converted lists replace memoryData.sport; on error only the code is
        // logged and sport keeps its earlier value. memoryData is returned in both cases.
        when (val sportResult = mySportUseCase.getSummaryDataFromRemote(params, traceId)) {
            is MySportUseCase.SportResult.Success -> {
                memoryData.sport = SportConversionUtils2.convertSportLists(sportResult.sportLists)
            }

            is MySportUseCase.SportResult.Error -> {
                Logger.d(
                    "MemoryUseCase",
                    "My_Memory getSportMemoryData Error code: ${sportResult.code}"
                )
            }
        }
        return memoryData
    }

    /**
     * 运动健康数据
     */
    private suspend fun getHealthMemoryData(
        startTime: String,
        endTime: String,
        memoryData: MemoryData,
        traceId: String
    ): MemoryData {
        // Eight entries share the same range; the entries for types 1 and 3 also pass 100 as a
        // fourth positional argument.
        val paramsList = ArrayList<SportHealthRequestBody>()
        val healthStep = SportHealthRequestBody(
            type = 1,
            startTime = startTime,
            endTime = endTime,
            100
        )
        paramsList.add(healthStep)
        val sportDuration = SportHealthRequestBody(
            type = 20,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(sportDuration)
        val healthCalorie = SportHealthRequestBody(
            type = 3,
            startTime = startTime,
            endTime = endTime,
            100
        )
        paramsList.add(healthCalorie)
        val myDistance = SportHealthRequestBody(
            type = 2,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(myDistance)
        val myHeartRate = SportHealthRequestBody(
            type = 21,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(myHeartRate)
        val myBP = SportHealthRequestBody(
            type = 7,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(myBP)
        val myBO = SportHealthRequestBody(
            type = 22,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(myBO)
        val myBFT = SportHealthRequestBody(
            type = 23,
            startTime = startTime,
            endTime = endTime
        )
        paramsList.add(myBFT)
        val params = mutableMapOf("smart_summary_param" to paramsList.toJson())
        when (val healthDataResult =
            myHealthUseCase.getSummaryDataFromRemote(params, traceId)) {
            is MyHealthUseCase.HealthDataResult.Success -> {
                // The mapped value is computed before the Health check, so it is stored only on
                // success.
                val health = HealthMemoryMapper
                    .toMemoryHealthData(healthDataResult.healthLists)
                // Health is created only when missing, because the clock-in child may already have
                // created it and set healthClock; replacing it here would drop that value.
                if (memoryData.health == null) {
                    memoryData.health = Health()
                }
                memoryData.health?.healthData = health
            }

            is MyHealthUseCase.HealthDataResult.Error -> {
                Logger.d(
                    "MemoryUseCase",
                    "My_Memory getHealthMemoryData Error code: ${healthDataResult.code}"
                )
            }
        }
        return memoryData
    }

    /**
     * 获取打卡记忆卡片数据
     */
    private suspend fun getHealthRecordData(
        memoryData: MemoryData,
        traceId: String
    ): MemoryData {
        // The request asks for clock-in records of two model types, 101 and 102.
        val clockList = mutableListOf(
            QueryClockInfo(
                modelType = 101
            ),
            QueryClockInfo(
                modelType = 102
            )
        )
        // A parameterized List<QueryClockInfo> type is built so Moshi picks an adapter for the
        // element type instead of a raw List.
        val clockJsonType = Types.newParameterizedType(List::class.java, QueryClockInfo::class.java)
        // 序列化失败时使用空串
        var params = ""
        // If the adapter throws or returns null, params stays "" and the request below is still
        // sent with it.
        try {
            params = MoshiUtils.getAdapter<List<QueryClockInfo>>(clockJsonType).toJson(clockList) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
        }
        // The same "memory_module" literal is also passed to the schedule request.
        when (val healthDataResult = myHealthUseCase.getClockingRecords(
            params, "memory_module", traceId
        )) {
            is MyHealthUseCase.ClockingResult.Success -> {
                // As in the health summary, an existing Health is kept so healthData set by the
                // other child survives.
                if (memoryData.health == null) {
                    memoryData.health = Health()
                }
                memoryData.health?.healthClock = HealthMemoryMapper
                    .toMemoryHealthClock(healthDataResult.clockLists)
            }

            is MyHealthUseCase.ClockingResult.Error -> {
                Logger.d(
                    "MemoryUseCase",
                    "My_Memory getHealthRecordData Error code: ${healthDataResult.code}"
                )
            }
        }
        return memoryData
    }

    /**
     * 获取我的手机数据
     */
    private suspend fun getPhoneMemoryData(
        memoryData: MemoryData,
        traceId: String
    ): MemoryData {
        // The request key "reqAllData" is fixed; when the call returns null, memoryData.phone is
        // left unchanged.
        val phoneData =
            reqAllDataUseCase.getDataFromMyHonor(
                "reqAllData"
            )
        phoneData?.apply {
            memoryData.phone = PhoneConverter
                .convertPhone(this)
        }

        return memoryData
    }

    /**
     * 获取周记忆卡片数据
     */
    suspend fun getWeekMemoryData(traceId: String): MemoryData {
        // Same flow as the day card, with type "week" and the range from getLastWeekRange.
        val timeInterval = CardTimeChecker.getLastWeekRange()
        return getMemoryData(
            startTime = timeInterval.first,
            endTime = timeInterval.second,
            type = "week",
            traceId = traceId
        )
    }

    /**
     * 获取月记忆卡片数据
     */
    suspend fun getMonthMemoryData(traceId: String): MemoryData {
        // Same flow as the day card, with type "month" and the range from getLastMonthRange.
        val timeInterval = CardTimeChecker.getLastMonthRange()
        return getMemoryData(
            startTime = timeInterval.first,
            endTime = timeInterval.second,
            type = "month",
            traceId = traceId
        )
    }

    private suspend fun getPhotoMemoryData(
        startTime: String,
        endTime: String,
        memoryData: MemoryData,
        traceId: String
    ): MemoryData {
        // Whatever getDataFromPhoto returns is assigned directly, with no null or empty check
        // here.
        val photoList = photoUseCase
            .getDataFromPhoto(startTime, endTime, traceId)
        memoryData.photoList = photoList
        return memoryData
    }

    private suspend fun getScheduleMemoryData(
        startTime: Long,
        endTime: Long,
        memoryData: MemoryData, traceId: String
    ): MemoryData {
        // A null result leaves memoryData.schedule unset; otherwise ScheduleBuilder also receives
        // memoryData.type, so the built schedule can depend on whether the card is day, week or
        // month.
        val day =
            scheduleUseCase.remoteMemoryScheduleData(
                startTime, endTime, "memory_module", traceId
            )

        day?.apply {
            memoryData.schedule = ScheduleBuilder
                .buildSchedule(this, memoryData.type)
        }

        return memoryData
    }
}
