/*
 * Runs two requests at once inside a coroutineScope, both given one random UUID session id: one
 * fetches an upload URL model for the type and formatted date, the other fetches memory data. The
 * pair is returned only when memory data exists, the model has a session id and its url is
 * non-empty, after cover words are updated. With an empty url, if the DAO holds no entity for that
 * session, cover words are updated with a random memory_card_undertake string, and null is
 * returned. A failure in either async cancels the other and is rethrown.
 */
package unnamed

import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.domain.model.ApplyUploadUrlModel
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryData
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.util.Random
import java.util.UUID

/**
 * 并行获取上传地址和记忆数据
 */
suspend fun getDataFromTypeCoroutine(
    type: String,
    startTime: Long
): Pair<ApplyUploadUrlModel?, MemoryData?>? {
    return coroutineScope {
        val dateString = formatDateString(type, startTime)
        val sessionId = UUID.randomUUID()
            .toString()
        val applyUploadUrlModel = async {
            applyUploadUrlCoroutine(
                type,
                dateString,
                sessionId
            )
        }
        val memoryData = async { memoryDataCoroutine(type, sessionId) }
        val applyUploadUrl = applyUploadUrlModel.await()
        // A missing memory result returns null without logging, even when the URL model is usable.
        val memoryDataBack = memoryData.await() ?: return@coroutineScope null
        if (applyUploadUrl == null || applyUploadUrl.sessionId == null) {
            Logger.d("MemoryManager", "My_Memory getDataFromType sessionId is null")
            return@coroutineScope null
        }
        if (applyUploadUrl.url.isNotEmpty()) {
            updateCoverWordsStatic(applyUploadUrl, type, memoryDataBack, dateString)
            return@coroutineScope Pair(applyUploadUrl, memoryDataBack)
        } else {
            Logger.i("MemoryManager", "My_Memory getDataFromType stage: ${applyUploadUrl.stage}")
            val memoryDataEntity = getMemoryDaoStatic().queryMemoryData(applyUploadUrl.sessionId!!)
            if (memoryDataEntity == null) {
                Logger.d("MemoryManager", "My_Memory getDataFromType update local memoryData")
                val stringArray = getContextStatic().resources.getStringArray(R.array.memory_card_undertake)
                // Random index in [0, size): with three strings it is 0 to 2, and an empty array
                // makes nextInt throw.
                val index = Random().nextInt(stringArray.size)
                val generateCoverWords = stringArray[index]
                updateCoverWordsStatic(
                    applyUploadUrl,
                    type,
                    memoryDataBack,
                    dateString,
                    generateCoverWords
                )
            }
            // The empty-url path returns null whether or not cover words were written.
            return@coroutineScope null
        }
    }
}

private suspend fun applyUploadUrlCoroutine(
    type: String,
    dateString: String,
    sessionId: String?
): ApplyUploadUrlModel? {
    return fetchUploadUrl(type, dateString, sessionId)
}

private suspend fun memoryDataCoroutine(
    type: String,
    sessionId: String?
): MemoryData? {
    return getMemoryDataStatic(type, sessionId)
}
