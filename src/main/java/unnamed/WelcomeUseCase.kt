package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.cancellation.CancellationException

/**
 *
 * @param iWelcomeRepository MonitorLinkCallback
 */
class WelcomeUseCase(private val iWelcomeRepository: MonitorLinkCallback) {
    companion object {
        private const val TAG: String = "WelcomeUseCase"
    }

    /**
     * 是否显示网络结果
     */
    suspend fun isShowNetWorkResult(): WelcomeResult {
        Logger.d(TAG, "searchWelcomeState net start")
        // Any Exception from the repository but a cancellation becomes WelcomeResult.Error, so
        // callers branch on the result type instead of catching.
        return try {
            val resultCode = iWelcomeRepository.searchWelcomeState()
            Logger.d(TAG, "searchWelcomeState code=$resultCode")
            WelcomeResult.Success(resultCode)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Exception) {
            Logger.d(TAG, "searchWelcomeState net failed")
            WelcomeResult.Error(e)
        }
    }

    /**
     * Success carries the repository's raw code, and Error keeps the thrown exception for the
     * caller to inspect.
     */
    sealed class WelcomeResult {
        /**
         *
         * @property data Int
         */
        data class Success(val data: Int) : WelcomeResult()

        /**
         *
         * @property error Throwable
         */
        data class Error(val error: Throwable) : WelcomeResult()
    }
}
