/*
 * Wraps a FastServiceDao for removed fast-app services, logging each call. Reads come back as a
 * Result2. Writes swallow any Throwable after logging it, so callers are never told that they
 * failed.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.servicecore.utils.Logger

/**
 * 已删除快应用服务用例层
 *
 * 负责处理已删除快应用服务相关的业务逻辑。
 */
class RemovedFastServiceUseCase(
    private val removedFastServiceRepository: FastServiceDao
) {

    /**
     * Being sealed, Result2 lets callers handle Success and Error exhaustively in a when
     * expression.
     */
    sealed class Result2 {
        data class Success(val data: List<FastService>) : Result2()
        data class Error(val error: Throwable) : Result2()
    }
    /**
     * 删除已删除快应用服务
     */
    suspend fun deleteRemovedFastService(fastService: FastService) {
        try {

            Logger.d(LOG_TAG, "saveRemovedFastService start")
            // This delete-named method inserts the given service through the DAO.
            return removedFastServiceRepository.insertService(fastService)
        } catch (e: Throwable) {
            Logger.e(LOG_TAG, "saveRemovedFastService fail")
        }

    }

    /**
     * 获取已删除快应用服务信息
     *
     * 从本地存储中获取已删除快应用服务的详细信息
     *
     * @return 成功时为服务列表，失败时为错误
     */
    suspend fun getRemovedFastServiceInfo(): Result2 {
        return try {
            Logger.d(LOG_TAG, "getRemovedFastServiceInfo start")
            val data = removedFastServiceRepository.getAllServices()
            // A null list from the DAO becomes an empty Success rather than an Error.
            return Result2.Success(data ?: emptyList())
        } catch (e: Throwable) {
            Logger.e(LOG_TAG, "getRemovedFastServiceInfo fail")
            // Any Throwable is returned wrapped in Error instead of being rethrown.
            Result2.Error(e)
        }
    }

    /**
     * 保存已删除快应用服务信息
     *
     * @param info 已删除快应用服务信息
     */
    suspend fun saveRemovedFastServiceInfo(info: FastService) {
        try {
            Logger.d(LOG_TAG, "saveRemovedFastServiceInfo start")
            // This save-named method removes the given service through the DAO; a failure only
            // logs its message.
            removedFastServiceRepository.deleteService(info)
        } catch (e: Throwable) {
            Logger.e(LOG_TAG, "saveRemovedFastServiceInfo fail:${e.message}")
        }
    }

    companion object {
        private const val LOG_TAG = "RemovedFastServiceUseCase"
    }
}
