/*
 * Runs a caller-supplied suspending call on a request under a timeout on Dispatchers.Default,
 * optionally checking the network first and filling sessionStartMode from channel when it is
 * unset. Thrown exceptions, and any response whose code is not "1", surface as BusinessException;
 * otherwise the response data is returned. baseUrl, channel and the strategies are shared by all
 * requests of one instance, so the setters affect only requests started after them.
 */
package unnamed

import com.hihonor.feed.net.model.BaseRequest
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.ResponseTemplate
import com.hihonor.feed.ui.page.mainpage.FeedMainState
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 基础数据仓库，提供通用的请求处理功能
 */
open class BaseRepository {

    val session: InfoStreamService? by lazy {
        ApiServiceHolder.getApiService()
    }

    internal var baseUrl = SdkStateHolder.traceId
    internal var bizStrategies: BizStrategyiesJson? = null
        private set
    internal var experiment: ExperimentJson? = null
        private set
    /**
     * Read once from the top tab at construction; later tab changes reach requests only through
     * setSessionStartMode.
     */
    internal var channel = FeedMainState.topTab.value.orEmpty()
    internal var source = "honorBoard"

    /** The client name that the requests carry in their path (baseUrl). */
    fun setClientName(clientName: String) {
        baseUrl = clientName
    }

    /** The session start mode that a request without its own gets (channel). */
    fun setSessionStartMode(sessionStartMode: String) {
        channel = sessionStartMode
    }

    fun updateStrategies(bizStrategies: BizStrategyiesJson?, experiment: ExperimentJson?) {
        this.bizStrategies = bizStrategies
        this.experiment = experiment
    }

    suspend fun <B : BaseRequest, T> postRequest(
        timeout: Long = 15000L,
        requestParam: B,
        block: suspend B.() -> ResponseTemplate<T>?,
    ): T? {
        // The timeout, in milliseconds, covers the network check and the block together.
        return withTimeout(timeout) {
            withContext(Dispatchers.Default) {

                Logger.d(TAG, "isCheckNetwork:%s", isNetworkCheckEnabled)
                if (isNetworkCheckEnabled) {
                    checkNetwork()
                }

                applyChannel(requestParam)

                val response = try {
                    // Any Exception from the block is mapped and rethrown; a Throwable that is not
                    // an Exception passes through unchanged.
                    requestParam.block()
                } catch (e: Exception) {
                    Logger.d(TAG, "exception:%s", e)
                    // 使用ExceptionMapper转换异常
                    val businessException = ExceptionMapper.toBusinessException(e)
                    Logger.i(TAG, "errorCode:" + businessException.errorCode + " message:" + businessException.message)
                    // 抛出转换后的业务异常
                    throw businessException
                }

                // Only code "1" counts as success: a null response gives BusinessException(null,
                // null), and code "0" gives one carrying "0" and cnMessage. A successful response
                // may still return null data.
                if (response == null || response.code != "1") {
                    throw BusinessException(response?.code, response?.cnMessage)
                }

                response.data
            }
        }
    }

    /** The same request in the form that the report, detail and video repositories call: the request first, handed to the block. */
    suspend fun <B : BaseRequest, T> postRequest(request: B, block: suspend (B) -> ResponseTemplate<T>?): T? =
        postRequest(requestParam = request) { block(this) }

    private fun applyChannel(requestParam: BaseRequest) {
        // Fills only a null or empty value and writes into the caller's request object, so an
        // explicit mode is kept.
        if (requestParam.sessionStartMode.isNullOrEmpty()) {
            requestParam.sessionStartMode = channel
        }
    }

    fun buildHeaders(requestId: String): Map<String, String> {
        val key = "x-request-nonce"
        return mapOf(key to requestId)
    }

    /**
     * Computed once per instance: a missing processor or key, or an exception, enables the check,
     * while any string other than "true" (ignoring case) disables it.
     */
    private val isNetworkCheckEnabled: Boolean by lazy {
        try {
            SdkStateHolder.processor?.getConfigString("request_check_network")?.toBoolean()
                ?: true
        } catch (e: Exception) {
            Logger.d(TAG, "isCheckNetwork error:%s", e)
            true
        }
    }

    private fun checkNetwork() {
        // Fails before the block runs, so no request is sent without a network.
        if (!NetworkStateManager.isNetworkAvailable2()) {
            val code = "300000003"
            val msg = "no network"
            Logger.i(TAG, "errorCode:$code message:$msg")
            throw BusinessException(code, msg)
        }
    }

    companion object {
        private const val TAG = "BaseRepository"
    }
}
