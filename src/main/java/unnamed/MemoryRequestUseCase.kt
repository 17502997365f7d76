/*
 * Runs the memory upload flow for one session id against a remote repository, and records each
 * step's outcome in local session data. applyUploadUrl supplies the upload URL. uploadJson
 * encrypts and sends the data, and on success calls notifyUploadResult. getPreProcessResult
 * reports whether server-side processing has finished. Each of these three reports its tracking
 * stage first. The remaining methods pass straight through to the remote repository. Both
 * repositories are created lazily on first use and shared by every call on the instance.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.data.network.model.ApplyUploadUrlParam
import com.hihonor.intelligent.feature.memory.data.network.model.NotifyUploadRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PageDeleteHistoryRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PageListHistoryRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PreProcessResultParam
import com.hihonor.intelligent.feature.memory.domain.model.ApplyUploadUrlModel
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import com.hihonor.servicecore.utils.config.BuildConfigEx

class MemoryRequestUseCase {

    companion object {
        private const val TAG = "MemoryRequestUseCase"
    }

    private val remoteRepository: MemoryRemoteRepository by lazy { MemoryRemoteRepository() }
    private val localRepository: MemoryLocalDataUseCase by lazy { MemoryLocalDataUseCase() }

    suspend fun applyUploadUrl(
        fileSize: String,
        md5: String,
        sessionId: String
    ): ApplyUploadUrlModel? {
        // 开始申请上传链接，上报埋点步骤
        MemoryTrackHelper.getInstance().trackDataRequestLink(
            stage = "0",
            sessionId = sessionId
        )

        // Only the exact switch value "on" sends "1"; any other value sends "0".
        val isNosEnabled = SwitchFacade.fetchSwitchValue("nosBetterSwitch") == "on"
        val enableNosBetter = if (isNosEnabled) "1" else "0"
        // A true result from BuildConfigEx.isSSLSafe1() sends tier "prd", otherwise "beta".
        val userTier = if (BuildConfigEx.isSSLSafe1()) "prd" else "beta"
        val param = ApplyUploadUrlParam(0, userTier, enableNosBetter, fileSize, md5)
        val applyUploadUrlModel = remoteRepository.applyUploadUrl(param)
        // The log reports only whether the URL is non-empty, never the URL itself.
        Logger.i(TAG, "My_Memory applyUploadUrl userTier: ${userTier}, sessionId: ${applyUploadUrlModel?.sessionId}, url: ${applyUploadUrlModel?.url?.isNotEmpty()}, stage: ${applyUploadUrlModel?.stage}")
        // Null whenever the repository returns null, so callers must handle a missing model.
        return applyUploadUrlModel
    }

    suspend fun getPreProcessResult(sessionId: String): Boolean {
        // 开始获取解析结果，上报埋点步骤
        MemoryTrackHelper.getInstance().trackDataRequestLink(
            stage = "7",
            sessionId = sessionId
        )

        val isNosEnabled = SwitchFacade.fetchSwitchValue("nosBetterSwitch") == "on"
        val enableNosBetter = if (isNosEnabled) "1" else "0"
        val param = PreProcessResultParam(sessionId = sessionId, ueoSwitch = enableNosBetter)
        val preProcessResultModel = remoteRepository.getPreProcessResult(param)
        // The local record is overwritten even when the response is null, storing an empty string
        // in that case.
        localRepository.updatePreTaskResult(sessionId, preProcessResultModel?.preTaskResult ?: "")
        Logger.i(TAG, "My_Memory getPreProcessResult preTaskResult: ${preProcessResultModel?.preTaskResult}, sessionId: $sessionId")
        // Only "complete" or "finish" count as done; for example, "processing", an empty value or
        // a null response all return false.
        return preProcessResultModel?.preTaskResult == "complete" || preProcessResultModel?.preTaskResult == "finish"
    }

    suspend fun notifyUploadResult(sessionId: String) {
        // 通知上传完成，上报埋点步骤
        MemoryTrackHelper.getInstance().trackDataRequestLink(
            stage = "4",
            sessionId = sessionId
        )

        val isNosEnabled = SwitchFacade.fetchSwitchValue("nosBetterSwitch") == "on"
        val enableNosBetter = if (isNosEnabled) "1" else "0"
        val param = NotifyUploadRequestParam(sessionId = sessionId, ueoSwitch = enableNosBetter)
        val notifyUploadResultModel = remoteRepository.notifyUploadResult(param)
        // A null response stores a max processing time of 0 for the session.
        localRepository.updateMaxProcessingTime(sessionId, notifyUploadResultModel?.maxProcessingTime ?: 0)
        Logger.i(TAG, "My_Memory notifyUploadResult sessionId: $sessionId, maxProcessingTime: ${notifyUploadResultModel?.maxProcessingTime}")
    }

    suspend fun uploadJson(
        sessionId: String, url: String, memoryData: MemoryData
    ) {
        // 0：上传中
        localRepository.updateLoadState(sessionId, 0)

        // This mutates the caller's object, so the serialized JSON always carries the upload-time
        // timestamp.
        memoryData.timestamp = System.currentTimeMillis()
        val memoryDataJson = memoryData.toJson(MemoryData::class.java)
        val encryptStr = MemoryEncryptionManager.encryptMsg(memoryDataJson)
        // A null encryption result uploads an empty string rather than failing here.
        val isUploadSuccess = remoteRepository.uploadJson(encryptStr.orEmpty(), url, "")
        Logger.d(TAG, "My_Memory uploadJson isUploadSuccess: %s, sessionId: %s, memoryDataJson length: %s", isUploadSuccess, sessionId, memoryDataJson.length)
        // A failed upload only marks state 2 and skips the server notification.
        if (!isUploadSuccess) {
            // 2：上传失败
            localRepository.updateLoadState(sessionId, 2)
        } else {
            // 1：上传成功
            localRepository.updateLoadState(sessionId, 1)

            // Marks the session "processing" before notifying the server. A later
            // getPreProcessResult replaces this with the server's result.
            localRepository.updatePreTaskResult(sessionId, "processing")
            notifyUploadResult(sessionId)
        }
        Logger.i(TAG, "My_Memory uploadJson isUploadSuccess: $isUploadSuccess, sessionId: $sessionId")

    }

    /**
     * A null result from deleteHistory is treated as false.
     */
    suspend fun deletePageHistory(param: PageDeleteHistoryRequestParam)= remoteRepository.deleteHistory(param) == true

    /**
     * These methods return the repository results unchanged, with no local updates or tracking.
     */
    suspend fun getCurrentTime() = remoteRepository.getCurrentTime()
    suspend fun getHistoryMemoryDetail(recordId: String) = remoteRepository.getMyAiSummaryDetail(recordId)

    suspend fun getMaterialItem(material:List<String>?,recordId:String) = remoteRepository.getMyMaterial(material, recordId)

    suspend fun getHistoryListMemoryDetail(param: PageListHistoryRequestParam) =
        remoteRepository.getPageListHistory(param)

    suspend fun getUserKey() = remoteRepository.initUserKey()
}
