/*
 * Gathers the health card's data from a remote repository and a local cache: average sleep info,
 * clock-in records, health items, summary statistics, a sleep comparison, and the result of a
 * single clock-in. Each public suspend method wraps one repository call and returns a sealed
 * Success or Error result. A null response or a caught exception becomes Error(-1), and any code
 * other than 200 becomes Error with that code. Otherwise the JSON payload is parsed with Moshi.
 * Average sleep is read from the cache before any refresh, and clock-in records from two lists are
 * merged by mutating them in place.
 */
package com.hihonor.contentcard.myhealth.domain.usecase

import androidx.annotation.Keep
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockInfo
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecord
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockingResponseData
import com.hihonor.contentcard.myhealth.domain.model.health.AverageSleepInfo
import com.hihonor.contentcard.myhealth.domain.model.health.MyHealthResponse
import com.hihonor.contentcard.myhealth.domain.model.health.SleepCompareInfo
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import org.json.JSONObject
import unnamed.HealthCardModel
import unnamed.HealthUtil
import unnamed.MyHealthRepository
import unnamed.SleepInfoRepository
import unnamed.TimeUtils3
import unnamed.parseHealthResponse
import unnamed.parseHealthStatistics
import unnamed.toClockInfo
import unnamed.toClockRecord

/**
 * 我的健康卡片的数据获取：平均睡眠、打卡记录、健康数据、睡眠对比、汇总数据及打卡操作。
 */
@Keep
class MyHealthUseCase {
    companion object {
        private const val TAG = "MyHealthUseCase"

        private const val DIMEN_KEY = "ageDimen"

        /**
         * Milliseconds in 24 hours (86,400,000), compared with elapsed milliseconds in
         * isClockExpired.
         */
        private const val ONE_DYA = 24 * 60 * 60 * 1000L

        /**
         * Response code that makes checkTokenAndGetResp fetch the user message again and retry
         * once.
         */
        private const val SLEEP_LIST_TOKEN_ERROR = 40024

        private const val MEMORY_MODULE_TYPE = "memory_module_type"

        private val instance: MyHealthUseCase by lazy {
            MyHealthUseCase()
        }
    }

    private val honorRemoteRepo: MyHealthRepository by lazy {
        MyHealthRepository()
    }

    private val honorLocalRepo: SleepInfoRepository by lazy {
        SleepInfoRepository()
    }

    /**
     * Parses the cached JSON object, takes its ageDimen field as a string holding a JSON array,
     * and decodes that array. An empty cache returns null at once. A missing key or malformed JSON
     * throws, and the catch also turns that into null.
     */
    private fun getAverageSleepInfoFromLocal(): List<AverageSleepInfo>? {
        return try {
            val value = honorLocalRepo.getAverageSleepInfo()
            if (value.isEmpty()) {
                return null
            }
            val ageDimen = JSONObject(value).getString(DIMEN_KEY)
            val listType = Types.newParameterizedType(
                MutableList::class.java,
                AverageSleepInfo::class.java,
            )
            val dimenList = MoshiUtils.fromJson<List<AverageSleepInfo>>(ageDimen, listType)
            Logger.d("getAverageSleepInfoFromLocal data size ${dimenList?.size}")
            dimenList
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getAverageSleepInfo(): List<AverageSleepInfo>? {
        // The cache is read before the refresh, so the caller gets the pre-refresh value. On a
        // first run with an empty cache, this returns null even if the remote fetch then succeeds.
        val result = getAverageSleepInfoFromLocal()
        val isRemoteCloudStale = HealthUtil.isRemoteCloudStale()
        if (isRemoteCloudStale) {
            updateAverageSleepInfoFromRemote()
        }
        return result
    }

    private suspend fun updateAverageSleepInfoFromRemote() {
        try {
            // Starts with isRetry false so that a token error can be retried once.
            val hosResponse = checkTokenAndGetResp(false)
            // A null or unsuccessful response leaves the cached value as it is.
            if (hosResponse == null || hosResponse.code != 200) {
                return
            }
            // A null payload is stored as an empty string, which getAverageSleepInfoFromLocal
            // treats as no data if it reads back empty.
            val value = hosResponse.data ?: ""
            honorLocalRepo.saveAverageSleepInfo(value)
        } catch (e: Exception) {
            Logger.e(TAG, "MY_HEALTH getAverageSleepInfo error, e=$e")
        }
    }

    /**
     * On code 40024 this calls itself with isRetry true, and that flag is also passed to
     * getUserMsg. A second 40024 then returns null, so there are at most two requests. Every other
     * code, including errors, is passed back unchanged for the caller to check.
     */
    private suspend fun checkTokenAndGetResp(isRetry: Boolean): HosResponse? {
        val userMsgMap = ContentCardClient.instance.getCardUtil()?.getUserMsg(isRetry)
        if (userMsgMap.isNullOrEmpty()) {
            Logger.i(TAG, "MY_HEALTH getAverageSleepInfo error: user msg is null.")
            return null
        }
        // The map from getUserMsg is cast without a check to the type requestByType3 expects.
        @Suppress("UNCHECKED_CAST")
        val hosResponse = honorRemoteRepo.requestByType3(userMsgMap as Map<String, Any>)
        if (hosResponse?.code == SLEEP_LIST_TOKEN_ERROR) {
            Logger.d(TAG, "MY_HEALTH getAverageSleepInfo error code: $SLEEP_LIST_TOKEN_ERROR")
            if (isRetry) {
                return null
            }
            return checkTokenAndGetResp(true)
        } else {
            return hosResponse
        }
    }

    suspend fun getClockingRecords(
        clockInfo: String,
        memoryType: String? = null,
        token: String? = null,
    ): ClockingResult {
        try {
            // The memory type key is added only when memoryType is non-null; the token is passed
            // through as given.
            val request = if (memoryType != null) {
                mapOf("clock_info" to clockInfo, MEMORY_MODULE_TYPE to memoryType)
            } else {
                mapOf("clock_info" to clockInfo)
            }
            val hosResponse = honorRemoteRepo.requestByType1(request, token)
                ?: return ClockingResult.Error(-1)
            if (hosResponse.code != 200) {
                Logger.e(TAG, "MY_HEALTH getClockingRecords error: ${hosResponse.code}")
                return ClockingResult.Error(hosResponse.code)
            }
            val listType = Types.newParameterizedType(
                MutableList::class.java,
                ClockingResponseData::class.java,
            )
            val clockData = MoshiUtils.fromJson<List<ClockingResponseData>>(
                hosResponse.data,
                listType,
            )
            // If parsing yields null, clockResList is null and parseClockListNew treats both lists
            // as empty, returning an empty Success.
            val clockResList = clockData?.map { it.toClockInfo() }
            Logger.i("getClockingRecords clockResList $clockResList")
            val clockList = parseClockListNew(clockResList)
            return ClockingResult.Success(clockList)
        } catch (e: Exception) {
            Logger.e(TAG, "MY_HEALTH getHealthDataFromRemote error, e=$e")
            return ClockingResult.Error(-1)
        }
    }

    /**
     * Merges two lists from the response: records in the dataType 202 list ("active") and records
     * in the dataType 201 list ("water"). Finished active records are kept first. Then water
     * records whose ids are not already kept, and which have not expired, are added with a status
     * that is reset or copied from the matching active record. Unfinished active records with no
     * water record of the same id are dropped. The ClockRecord objects are changed in place.
     */
    private fun parseClockListNew(clockResList: List<ClockInfo>?): List<ClockRecord> {
        Logger.d("parseClockListNew")
        val resultItems = mutableListOf<ClockRecord>()
        // Only the first entry with each dataType is used; if there is none, the list is empty.
        val activeClocks = clockResList?.firstOrNull { it.dataType == 202 }?.clockRecordList
            ?: mutableListOf()
        val waterClocks = clockResList?.firstOrNull { it.dataType == 201 }?.clockRecordList
            ?: mutableListOf()
        for (activeClick in activeClocks) {
            val waterAction = waterClocks.firstOrNull { it.id == activeClick.id }
            // The water record with the same id supplies the single-drink amount, overwriting the
            // active record's value only when it is non-null.
            if (waterAction?.singleDrinkAmount != null) {
                activeClick.singleDrinkAmount = waterAction.singleDrinkAmount!!
            }
            // 打卡有结果时，单独处理是否加杯数
            if (activeClick.finishStatus) {
                // When exceeding the target is not allowed, the value is capped. For example,
                // target 8 and finished 10 gives 8, while finished 6 stays 6.
                if (activeClick.canExceedTarget == 0) {
                    activeClick.waterFinishedValue = if (activeClick.waterFinishedValue >
                        activeClick.targetValue
                    ) activeClick.targetValue else activeClick.waterFinishedValue
                }
                resultItems.add(activeClick)
            }
        }
        // 喝水action不在“活动action”中，只能在接口返回clockList重新寻找
        val unActiveWaterList = waterClocks.filter { clockRecord ->
            !resultItems.map { it.id }.contains(clockRecord.id)
        } as MutableList<ClockRecord>

        // Drops records that isClockExpired reports as more than a day past their one-time
        // timestamp.
        val unActiveWaterActions = unActiveWaterList.filter { record ->
            !isClockExpired(record)
        } as MutableList<ClockRecord>
        for (action in unActiveWaterActions) {
            // A non-zero day difference from getRecordDayDiff resets the record to unfinished with
            // zero water, without consulting the active list.
            if (action.getRecordDayDiff() != 0) {
                action.finishStatus = false
                action.waterFinishedValue = 0.0
                resultItems.add(action)
            } else {
                // Any active record found here is unfinished, because a finished one would already
                // have put its id into resultItems. The outcome therefore depends on whether
                // lastClockingTime is today.
                val theActive = activeClocks.firstOrNull { it.id == action.id }
                parseItemStatusByClickInfo(action, theActive)
                resultItems.add(action)
            }
        }
        return resultItems
    }

    /**
     * Any item whose mapping code is 103, 104 or 105 aborts the whole call with that code. Only
     * items with code 101 are parsed, and a null parse result is skipped. Items with other codes
     * are ignored.
     */
    suspend fun getHealthDataFromRemote(): HealthDataResult {
        try {
            val hosResponse = honorRemoteRepo.requestByType0()
                ?: return HealthDataResult.Error(-1)
            if (hosResponse.code != 200) {
                Logger.e(TAG, "MY_HEALTH getHealthDataFromRemote error: ${hosResponse.message}")
                return HealthDataResult.Error(hosResponse.code)
            }
            val listType = Types.newParameterizedType(
                MutableList::class.java,
                MyHealthResponse::class.java,
            )
            val myHealthResponseList =
                MoshiUtils.fromJson<MutableList<MyHealthResponse>?>(hosResponse.data, listType)
            val healthList = mutableListOf<HealthCardModel>()
            myHealthResponseList?.forEach { responseItem ->
                if (isHealthError(responseItem.mappingCode)) {
                    // forEach is inline, so this return exits getHealthDataFromRemote rather than
                    // just the lambda.
                    return HealthDataResult.Error(responseItem.mappingCode)
                }
                if (responseItem.mappingCode == 101) {
                    responseItem.parseHealthResponse()?.let { healthList.add(it) }
                }
            }
            return HealthDataResult.Success(healthList)
        } catch (e: Exception) {
            Logger.e(TAG, "MY_HEALTH getHealthDataFromRemote error, e=$e")
            return HealthDataResult.Error(-1)
        }
    }

    /**
     * Result of the health and summary fetches: either the parsed cards or an error code, where -1
     * means a null response or an exception.
     */
    sealed class HealthDataResult {
        data class Success(val healthLists: List<HealthCardModel>) : HealthDataResult()
        data class Error(val code: Int) : HealthDataResult()
    }

    suspend fun getSleepCompareFromRemote(): SleepCompareResult {
        try {
            val hosResponse = honorRemoteRepo.requestByType4()
                ?: return SleepCompareResult.Error(-1)
            if (hosResponse.code != 200) {
                Logger.e(TAG, "MY_HEALTH getSleepCompareInfoFromRemote error: ${hosResponse.message}")
                return SleepCompareResult.Error(hosResponse.code)
            }
            // Success may carry null if the payload does not parse to an object.
            val sleepCompareResponse = MoshiUtils.fromJson<SleepCompareInfo>(
                hosResponse.data,
                SleepCompareInfo::class.java,
            )
            return SleepCompareResult.Success(sleepCompareResponse)
        } catch (e: Exception) {
            Logger.e(TAG, "MY_HEALTH getHealthDataFromRemote error, e=$e")
            return SleepCompareResult.Error(-1)
        }
    }

    sealed class SleepCompareResult {
        data class Success(val sleepCompareInfo: SleepCompareInfo?) : SleepCompareResult()
        data class Error(val code: Int) : SleepCompareResult()
    }

    @Keep
    suspend fun getSummaryDataFromRemote(requestParams: Map<String, Any>, token: String): HealthDataResult {
        try {
            val hosResponse = honorRemoteRepo.requestByType6(requestParams, token)
                ?: return HealthDataResult.Error(-1)
            if (hosResponse.code != 200) {
                Logger.e(TAG, "MY_HEALTH getSummaryDataFromRemote error: ${hosResponse.message}")
                return HealthDataResult.Error(hosResponse.code)
            }
            val listType = Types.newParameterizedType(
                MutableList::class.java,
                MyHealthResponse::class.java,
            )
            val myHealthResponseList =
                MoshiUtils.fromJson<MutableList<MyHealthResponse>?>(hosResponse.data, listType)
            val healthList = mutableListOf<HealthCardModel>()
            myHealthResponseList?.forEach { responseItem ->
                if (isHealthError(responseItem.mappingCode)) {
                    return HealthDataResult.Error(responseItem.mappingCode)
                }
                if (responseItem.mappingCode == 101) {
                    healthList.add(responseItem.parseHealthStatistics())
                }
            }
            return HealthDataResult.Success(healthList)
        } catch (e: Exception) {
            Logger.e(TAG, "MY_HEALTH getSummaryDataFromRemote error, e=$e")
            return HealthDataResult.Error(-1)
        }
    }

    suspend fun performClocking(clockInfo: String): PerformClockResult {
        try {
            // Sends only the clock info. The response is a single record, and Success may hold
            // null if the payload does not parse.
            val request = mapOf("clock_info" to clockInfo)
            val hosResponse = honorRemoteRepo.requestByType5(request)
                ?: return PerformClockResult.Error(-1)
            if (hosResponse.code != 200) {
                Logger.e(TAG, "MY_HEALTH performClocking error: ${hosResponse.message}")
                return PerformClockResult.Error(hosResponse.code)
            }
            val clockData = MoshiUtils.fromJson<ClockingResponseData>(
                hosResponse.data,
                ClockingResponseData::class.java,
            )
            val clockRecord = clockData?.toClockRecord()
            Logger.i(TAG, "MY_HEALTH performClocking clockRecord : $clockRecord")
            return PerformClockResult.Success(clockRecord)
        } catch (e: Exception) {
            Logger.e(TAG, "MY_HEALTH getHealthDataFromRemote error, e=$e")
            return PerformClockResult.Error(-1)
        }
    }

    sealed class ClockingResult {
        data class Success(val clockLists: List<ClockRecord>) : ClockingResult()
        data class Error(val code: Int) : ClockingResult()
    }

    sealed class PerformClockResult {
        data class Success(val clockRecord: ClockRecord?) : PerformClockResult()
        data class Error(val code: Int) : PerformClockResult()
    }

    private fun isHealthError(errorCode: Int): Boolean {
        // Mapping codes treated as errors. Code 101 marks a data item, and any other code is
        // neither.
        return errorCode == 104 || errorCode == 105 || errorCode == 103
    }

    // cycleInfo 为 0 时，cycleRelated 为秒级时间戳，距今超过一天视为过期
    private fun isClockExpired(clockRecord: ClockRecord): Boolean {
        // Records with a non-zero cycleInfo never expire here, and a cycleRelated that is not a
        // number is also treated as not expired.
        if (clockRecord.cycleInfo != 0) {
            return false
        }
        val expiredTimestampSeconds = clockRecord.cycleRelated.toLongOrNull() ?: return false
        val nowMills = System.currentTimeMillis()
        val reminderTimeThresholdMills = expiredTimestampSeconds * 1000
        // The comparison is strict. A timestamp 25 hours old gives 90,000,000 ms elapsed, which
        // exceeds 86,400,000 and is expired, while one exactly 24 hours old is not.
        val isExpired = nowMills - reminderTimeThresholdMills > ONE_DYA
        if (isExpired) {
            Logger.i(
                TAG,
                "clockRecord is expired ${nowMills - reminderTimeThresholdMills} and clock is $clockRecord"
            )
        }
        return isExpired
    }

    /**
     * With no matching active record, the record is reset. Otherwise, status is copied from the
     * active record if that record is finished or this record's lastClockingTime falls on today;
     * if neither holds, the record is reset.
     */
    private fun parseItemStatusByClickInfo(keepActionRecord: ClockRecord, theActive: ClockRecord?) {
        val isTodayAction = TimeUtils3.isSameDay(keepActionRecord.lastClockingTime, System.currentTimeMillis())
        if (theActive == null) {
            keepActionRecord.finishStatus = false
            keepActionRecord.waterFinishedValue = 0.0
        } else {
            if (theActive.finishStatus || isTodayAction) {
                keepActionRecord.finishStatus = theActive.finishStatus
                // When exceeding the target is allowed, waterFinishedValue keeps this record's own
                // value instead of taking the active record's value.
                if (keepActionRecord.canExceedTarget == 0) {
                    keepActionRecord.waterFinishedValue = if (theActive.waterFinishedValue >
                        keepActionRecord.targetValue
                    ) keepActionRecord.targetValue else theActive.waterFinishedValue
                }
            } else {
                keepActionRecord.finishStatus = false
                keepActionRecord.waterFinishedValue = 0.0
            }
        }
    }
}
