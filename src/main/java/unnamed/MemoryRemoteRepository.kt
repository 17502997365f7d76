/*
 * Wraps the memory feature's remote calls so that each one returns a domain model, a flag or null
 * instead of throwing. Most methods call AppDiHolder.memoryRetrofitService and treat only a
 * response code of "1" as success, returning its data. Any exception is logged and becomes null,
 * false, or a model carrying code "-1". Three upload-related calls also report each response to
 * MemoryTrackHelper with a step label. The class holds no state, so its methods can be called in
 * any order.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.data.network.model.ApplyUploadUrlParam
import com.hihonor.intelligent.feature.memory.data.network.model.MaterialsParam
import com.hihonor.intelligent.feature.memory.data.network.model.MemoryResponse
import com.hihonor.intelligent.feature.memory.data.network.model.MineRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.MyAiSummaryDetailParam
import com.hihonor.intelligent.feature.memory.data.network.model.NotifyUploadRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PageDeleteHistoryRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PageListHistoryRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PersonSummaryBody
import com.hihonor.intelligent.feature.memory.data.network.model.PreProcessResultParam
import com.hihonor.intelligent.feature.memory.data.network.model.RequestPipelineData
import com.hihonor.intelligent.feature.memory.domain.model.ApplyUploadUrlModel
import com.hihonor.intelligent.feature.memory.domain.model.CurrentTimeModel
import com.hihonor.intelligent.feature.memory.domain.model.HistoryListMemoryDetailModel
import com.hihonor.intelligent.feature.memory.domain.model.HistoryMemoryDetailModel
import com.hihonor.intelligent.feature.memory.domain.model.MaterialItem
import com.hihonor.intelligent.feature.memory.domain.model.NotifyUploadModel
import com.hihonor.intelligent.feature.memory.domain.model.PreProcessResultModel
import com.hihonor.intelligent.feature.memory.domain.model.UserKeyModel
import com.hihonor.intelligent.feature.memory.model.MemoryMessage
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.flow.Flow

class MemoryRemoteRepository {
    companion object {

    }
    /**
     * The tracking call runs before the code check, so any response that arrives is tracked,
     * whether or not it succeeded. If the service call throws, nothing is tracked.
     */
    suspend fun applyUploadUrl(param: ApplyUploadUrlParam): ApplyUploadUrlModel? {
        return try {
            val respResultJson = AppDiHolder.memoryRetrofitService.applyUploadUrl(param)
            // "1" labels this step. The session id is read from the response data, so it is null
            // whenever the response or its data is missing.
            MemoryTrackHelper.getInstance().trackDataRequestLink("1", respResultJson?.data?.sessionId, respResultJson?.code)
            // Only code "1" counts as success. Any other code, and a null response, reaches the
            // caller as null, the same as a thrown exception.
            if(respResultJson?.code == "1") {
                respResultJson?.data
            } else {
                null
            }
        }catch (exception: Exception){
            Logger.e("MemoryRequestRepositoryImpl", "applyUploadUrl error: ${exception.message}")
            null
        }
    }

    /**
     * Tracked under label "5" with the session id taken from the request parameter, so the id is
     * recorded even when the response is null.
     */
    suspend fun notifyUploadResult(param: NotifyUploadRequestParam): NotifyUploadModel?{
        return try {
            val respResultJson = AppDiHolder.memoryRetrofitService.notifyUploadResult(param)
            MemoryTrackHelper.getInstance().trackDataRequestLink("5", param.sessionId, respResultJson?.code)
            if(respResultJson?.code == "1") {
                respResultJson?.data
            } else {
                null
            }
        }catch (exception: Exception){
            Logger.e("MemoryRequestRepositoryImpl", "notifyUploadResult error: ${exception.message}")
            null
        }
    }

    /**
     * Same pattern as notifyUploadResult, tracked under label "8" with the request's session id.
     */
    suspend fun getPreProcessResult(param: PreProcessResultParam): PreProcessResultModel?{
        return try {
            val respResultJson = AppDiHolder.memoryRetrofitService.getPreProcessResult(param)
            MemoryTrackHelper.getInstance().trackDataRequestLink("8", param.sessionId, respResultJson?.code)
            if(respResultJson?.code == "1") {
                respResultJson?.data
            } else {
                null
            }
        }catch (exception: Exception){
            Logger.e("MemoryRequestRepositoryImpl", "getPreProcessResult error: ${exception.message}")
            null
        }
    }

    /**
     * 上传json文件
     */
    suspend fun uploadJson(mapJson: String, graphUri: String, accessToken: String): Boolean {
        // UploadApiClient takes graphUri, accessToken, mapJson in that order, which differs from
        // this method's parameter order. Its Boolean is returned unchanged, and an exception
        // becomes false.
        return try {
            UploadApiClient.uploadJson(graphUri, accessToken, mapJson)
        } catch (exception: Exception) {
            Logger.e("MemoryRequestRepositoryImpl", "uploadJson error: ${exception.message}")
            false
        }
    }

    /**
     * 获取当前时间
     */
    suspend fun getCurrentTime(): CurrentTimeModel? {
        // Same success rule as the upload calls but with no tracking.
        return try {
            val respResultJson = AppDiHolder.memoryRetrofitService.getCurrentTime()
            if (respResultJson?.code == "1") {
                respResultJson?.data
            } else {
                null
            }
        } catch (exception: Exception) {
            Logger.e("MemoryRequestRepositoryImpl", "getCurrentTime error: ${exception.message}")
            null
        }
    }

    /**
     * 获取我的素材
     */
    suspend fun getMyMaterial(targetTags: List<String>?, summaryPeriod: String): MaterialItem? {
        return try {
            // Maps the period to a scene code. Any other value, such as "year", gives an empty
            // scene code, and the request is still sent.
            val summaryName = when (summaryPeriod) {
                "day" -> "dailySummary"
                "week" -> "weeklySummary"
                "month" -> "monthlySummary"
                else -> ""
            }
            // targetTags is passed through as the shield list and may be null.
            val materialsParam = MaterialsParam(
                moduleCode = "myIntelligentSummary",
                sceneCode = summaryName,
                materialShieldList = targetTags
            )
            // 调用API请求
            val requestPipelineData = RequestPipelineData(
                apiCode = "/v1/my/module/materials",
                body = materialsParam
            )
            // The body is wrapped as the only entry of a request pipeline, which is why the
            // response is read from index 0 alone.
            val mineRequestParam = MineRequestParam(
                strategy = "1",
                requestPipeline = listOf(requestPipelineData)
            )
            val respResultJson = AppDiHolder.memoryRetrofitService.getMaterialList(mineRequestParam)
            // 处理返回结果
            var result: MaterialItem? = null
            // A result needs the first pipeline entry to have HTTP status 200, an inner code of
            // "1" and a non-empty material list. For example, status 200 with code "1" and three
            // materials returns the first material. Status 500, or an empty list, returns null.
            respResultJson?.responsePipeline?.getOrNull(0)?.let {
                if (it.statusCode == 200) {
                    it.data?.let { dataJson ->
                        if (dataJson.code == "1") {
                            dataJson.data?.let { materialListData ->
                                result = materialListData.materialList?.firstOrNull()
                            }
                        }
                    }
                }
            }
            result
        } catch (exception: Exception) {
            Logger.e("MemoryRequestRepositoryImpl", "getMyMaterial error: ${exception.message}")
            null
        }
    }

    /**
     * 初始化用户key
     */
    suspend fun initUserKey(): UserKeyModel? {
        return try {
            // Follows the same code-"1" rule as getCurrentTime.
            val respResultJson = AppDiHolder.memoryRetrofitService.initUserKey()
            if(respResultJson?.code == "1") {
                respResultJson?.data
            } else {
                null
            }
        }catch (exception: Exception){
            Logger.e("MemoryRequestRepositoryImpl", "getCurrentTime error: ${exception.message}")
            null
        }
    }

    /**
     * 删除Ai总结
     */
    suspend fun deleteHistory(param: PageDeleteHistoryRequestParam): Boolean? {
        // The success flag is returned as-is, so a null response gives null while an exception
        // gives false. Callers see these as two different outcomes.
        return try {
            val respResult = AppDiHolder.memoryRetrofitService.deleteHistory(param)
            // Logs the whole response at debug level before reading its flag.
            Logger.d("MemoryRequestRepositoryImpl", "deleteHistory respResult: $respResult")
            respResult?.success
        } catch (exception: Exception) {
            Logger.e("MemoryRequestRepositoryImpl", "deleteHistory error: ${exception.message}")
            false
        }
    }

    /**
     * Not suspending. It returns MemoryApi's Flow untouched and adds no error handling, so
     * failures are left to whoever collects the flow.
     */
    fun getPersonSummary(req: PersonSummaryBody): Flow<MemoryResponse<MemoryMessage>> {
        return MemoryApi.getPersonSummary(req)
    }

    /**
     * 获取精彩回顾列表
     */
    suspend fun getPageListHistory(param: PageListHistoryRequestParam): HistoryListMemoryDetailModel {
        // Unlike the nullable methods, this always returns a model. The response code is passed
        // through unchecked, together with the history list, so callers must inspect the code
        // themselves. An exception yields code "-1" with no list supplied.
        return try {
            val respResultJson = AppDiHolder.memoryRetrofitService.getPageListHistorySummary(param)
            HistoryListMemoryDetailModel(respResultJson?.code, respResultJson?.data?.historyList)
        }catch (exception: Exception){
            Logger.e("MemoryRequestRepositoryImpl", "getPageListHistory error: ${exception.message}")
            HistoryListMemoryDetailModel("-1")
        }
    }

    /**
     * 获取精彩回顾详情
     */
    suspend fun getMyAiSummaryDetail(sessionId: String): HistoryMemoryDetailModel {
        return try {
            // Wraps the bare session id in the request body the service expects.
            val myAisummaryDetailParam = MyAiSummaryDetailParam(
                sessionId = sessionId
            )
            val respResultJson = AppDiHolder.memoryRetrofitService.getMyAiSummaryDetail(
                myAisummaryDetailParam
            )
            // The code and data go to the caller unchecked. A null response gives a model whose
            // code is null rather than "-1".
            HistoryMemoryDetailModel(respResultJson?.code, respResultJson?.data)
        }catch (exception: Exception){
            Logger.e("MemoryRequestRepositoryImpl", "getMyAiSummaryDetail error: ${exception.message}")
            HistoryMemoryDetailModel("-1")
        }
    }
}
