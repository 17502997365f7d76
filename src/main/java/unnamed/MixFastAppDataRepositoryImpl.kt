/*
 * Reads and refreshes a cached list of mixed fast-app recommendations. getLocalMixFastAppData
 * decodes the single cached JSON row; if that row is older than four hours, it drops the affected
 * items. getRemoteMixFastAppData reports the space codes, then queries the cloud with nonce
 * headers. It maps the resources to FastAppMix, reports commercial items per space code through
 * recordCommercialEvents, and replaces the cached row. Errors are logged and not rethrown: the
 * local read returns null, and the remote call returns whatever it gathered before failing.
 */
package unnamed

import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixFastAppRequestEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixFastAppResponseEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixedFastAppEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.RequestTrackInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.ResAndFeedbackInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.toJson
import org.json.JSONException

class MixFastAppDataRepositoryImpl{
    companion object {
        private const val TAG = "MixFastAppDataRepositoryImpl"
        /**
         * Items whose multiChannel() equals this value are removed from a cache older than LIMIT.
         */
        private const val DUPLICATE_COMMERCIAL_REPORTING_USER_STATE = "7"

        // 缓存失效阈值 单位毫秒 4小时
        private const val LIMIT = 4 * 3600 * 1000L
    }

    suspend fun getLocalMixFastAppData(): List<FastAppMix>? {
        return try {
            // Only the first row is read; the remote path deletes all rows before inserting, so it
            // keeps at most one.
            val fastAppData = FastAppDiModule.fastAppDatabase.getMixedFastApps().firstOrNull()
            // The stored time is a millisecond string; a missing or unparsable value becomes 0, so
            // the cache always counts as expired.
            val recordTime = NumberUtils.toLongSafely(fastAppData?.recordTime) ?: 0L
            val entity = fastAppData?.data?.let { MoshiUtils.fromJson(it, MixFastAppResponseEntity::class.java) }
            // Cached items get an empty requestId because no request is in progress.
            val responseData =
                entity?.resources?.map { it.toFastAppMix(entity.algoId, entity.algoTraceId, entity.mixStrategy, "") }.apply {
                    Logger.d(TAG, "getLocalMixFastAppData-responseData: %s", this)
                }
            var finalList = responseData
            // LIMIT is 14,400,000 ms. A row saved 5 h ago (18,000,000 ms) is filtered, but one
            // exactly 4 h old is not, because the check is a strict greater-than.
            if (System.currentTimeMillis() - recordTime > LIMIT) {
                finalList = responseData?.filter { it.multiChannel() != DUPLICATE_COMMERCIAL_REPORTING_USER_STATE }
            }
            Logger.d(TAG, "getLocalMixFastAppData-responseData: %s", finalList)
            finalList
        } catch (throwable: Throwable) {
            Logger.d(TAG, "getLocalMixFastAppData error: $throwable")
            null
        }
    }

    suspend fun getRemoteMixFastAppData(entity: MixFastAppRequestEntity, isFirstLoginIn810: Boolean,requestTrackInfo: RequestTrackInfo): ResAndFeedbackInfo {
        // The one requestId ties together the space-code report, the nonce header, the result
        // report and each returned item.
        val requestId = HosGlobal.getRequestId()
        // 获取当前的spaceCodeList
        val spaceCodeList: List<String> = TrackConfigHolder.getHosRecommendFastApps().map {
            // A null extra is kept as an empty string, so the list size matches the configured
            // entries.
            it.extra ?: ""
        }
        Logger.d(TAG, "now the spaceCodeList is %s", spaceCodeList)
        // Space codes are reported before the request, so failed requests are still counted.
        FastAppTrackerUtils.instance.reportSpaceCodes(requestId,spaceCodeList)
        val resData = ResAndFeedbackInfo()
        val feedbackList= requestTrackInfo.feedbackList
        // Feedback is copied first so that every return path carries it.
        resData.feedbackList.addAll(feedbackList)
        try {
            val timeRecordData = requestTrackInfo.timeRecordData
            val t01StartTime = timeRecordData.t01StartTime
            // A start time of 0 means no timing was started, so t01 is left untouched.
            if(t01StartTime != 0L){
                timeRecordData.t01 = System.currentTimeMillis() - t01StartTime
            }
            val fastAppTrackerUtils = FastAppTrackerUtils.instance
            val headers: Map<String, String> = fastAppTrackerUtils.buildNonceHeader(requestId)
            val responseTemplate = FastAppDiModule.fastAppMixRetrofitService.queryFastAppList(entity,
                headers
            )
            Logger.d(TAG, "request-nonce %s mixList from cloud: %s", requestId, responseTemplate)
            // An unsuccessful response reports cnMessage as the error code and returns early,
            // leaving the local flags and the cache unchanged.
            if (!responseTemplate.success) {
                val errorCode = responseTemplate.cnMessage
                Logger.e(TAG, "request cloud failed, errorCode is $errorCode")
                FastAppTrackerUtils.instance.reportSpaceResults(requestId,
                    errorCode,
                    spaceCodeList)
                return resData
            }
            val hiBoardLocalSp = HiBoardLocalSp.instance
            // These flags are cleared only after a successful cloud response.
            if(hiBoardLocalSp.firstGetFastAppList == 1){
                hiBoardLocalSp.firstGetFastAppList = 0
            }
            // firstLoginIn810 is cleared only when the caller passes true and the stored flag is
            // still 1.
            if (isFirstLoginIn810 && hiBoardLocalSp.firstLoginIn810 == 1) {
                // 第一次登录并且上次的值是1，则置为0
                hiBoardLocalSp.firstLoginIn810 = 0
                hiBoardLocalSp.firstGetFastAppList = 0
            }
            // 获取性能打点需要相关字段
            val entityData = responseTemplate.data
            // Missing data gives an empty algoId and algoTraceId and a mixStrategy of 0.
            val algoId = entityData?.algoId ?: ""
            val entityData2 = responseTemplate.data
            val algoTraceId = entityData2?.algoTraceId ?: ""
            val entityData3 = responseTemplate.data
            val mixStrategy = entityData3?.mixStrategy ?: 0
            // These ids are stored on the shared tracker instance for later reports.
            FastAppTrackerUtils.instance.algoId = algoId
            FastAppTrackerUtils.instance.algoTraceId = algoTraceId
            if(t01StartTime != 0L){
                FastAppTrackerUtils.instance.reportTimeRecord( System.currentTimeMillis() - t01StartTime,timeRecordData,"0")
            }
            // resDataTime marks the start of response processing; t11 is later measured from it.
            timeRecordData.resDataTime = System.currentTimeMillis()
            val entityData4 = responseTemplate.data
            // Every item gets the same timeRecordData object, so the t11 written later can be seen
            // through each item.
            val responseData = entityData4?.resources?.map { it.toFastAppMix(algoId, algoTraceId, mixStrategy,requestId).apply { this.timeRecordData = timeRecordData
                Logger.d(TAG, "chgFastAppMix: %s", this) } } ?: emptyList()
            Logger.i(TAG, "-responseData size = %s", responseData.size)

            resData.mixList.addAll(responseData)

            recordCommercialEvents(requestId, responseData, spaceCodeList, "0")
            // The old row is deleted before the insert, so the cache holds only this response.
            FastAppDiModule.fastAppDatabase.deleteAllMixedFastApps()

            val entityData5 = responseTemplate.data
            FastAppDiModule.fastAppDatabase.insertMixedFastApp(
                MixedFastAppEntity(
                    System.currentTimeMillis().toString(),
                    entityData5?.toJson()
                )
            )

            //  记录结果返回的时间
            timeRecordData.t11 = System.currentTimeMillis() - timeRecordData.resDataTime

            return resData
        } catch (throwable: Throwable) {
            val e = "request failed: $throwable"
            Logger.e(TAG, e)
        }
        // This line is reached only after an exception, with the feedback and any items added so
        // far.
        return resData
    }

    @Throws(JSONException::class)
    fun recordCommercialEvents(
        requestId: String?,
        responseData: List<FastAppMix>,
        spaceCodeList: List<String>,
        closeOrNot: String
    ) {
        // 过滤出商业数据
        val commercialData = responseData.filter { it.isCommercialData() }
        Logger.d(TAG, "prepare comDataList.size: %s, comDataList is %s", commercialData.size, commercialData)
        // One report is sent per space code, even when no item matches it. For codes ["A","B"] and
        // one commercial item on A, A reports that item and B reports an empty list.
        spaceCodeList.forEach {
            val comResEvent = it
            Logger.d(TAG, "comResEvent is %s", comResEvent)
            val filterData = commercialData.filter {
                it.resSpaceInfo.any { it.spaceCode == comResEvent }
            }
            Logger.d(TAG, "prepare filterData: %s", filterData)
            // A null requestId is reported as an empty string.
            FastAppTrackerUtils.instance.reportItemList(requestId.orEmpty(), comResEvent, filterData, closeOrNot)
        }
    }
}
