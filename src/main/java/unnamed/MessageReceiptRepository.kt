/*
 * Posts message receipt statuses for a media to the backend and returns the outcome as a Result.
 * postMessageReceiptRequest builds the request and hands the service call to postRequest.
 * postRequest applies a timeout, runs on Dispatchers.Default, checks the network when the config
 * allows it, and turns failures and non-success codes into BusinessException. The config switch is
 * read once, on first use.
 */
package unnamed

import com.hihonor.feed.net.model.MessageReceiptRequest
import com.hihonor.feed.net.model.ResponseTemplate
import com.hihonor.feed.net.model.StatusJson
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Message receipt data source
 */
class MessageReceiptRepository {

    private val service by lazy { ApiServiceHolder.instance.getApiService() }

    private val checkNetworkEnabled by lazy {
        try {
            // With no processor or no value the check stays on; any string other than "true" (case
            // ignored) turns it off.
            SdkStateHolder.processor?.getConfigString("request_check_network")?.toBoolean() ?: true
        } catch (e: Exception) {
            Logger.d(REPOSITORY_MESSAGERECEIPT_TAG, "isCheckNetwork error:%s", e)
            true
        }
    }

    /**
     * Throws before the service is called, so no request is sent while offline.
     */
    private fun requireNetwork() {
        if (!NetworkStateManager.isNetworkAvailable2()) {
            Logger.i(REPOSITORY_MESSAGERECEIPT_TAG, "errorCode:$IS_NO_NETWORK_ERROR_CODE message:$IS_NO_NETWORK_ERROR_MESSAGE")
            throw BusinessException(IS_NO_NETWORK_ERROR_CODE, IS_NO_NETWORK_ERROR_MESSAGE)
        }
    }

    /**
     * runCatching turns every thrown exception, including a timeout or a BusinessException, into a
     * failed Result; success carries Unit.
     */
    suspend fun postMessageReceiptRequest(media: String, status: List<StatusJson>) = runCatching {
        val request = MessageReceiptRequest(media = media, statuses = status)
        val response = postRequest(request = request) {
            // A null service makes the block return null, which postRequest reports as a failure.
            service?.postMessageReceipt(it)
        }
        Logger.d(
            REPOSITORY_MESSAGERECEIPT_TAG, "Message Receipt response code is: " +
                    "" + response?.code + "  message is: " + response?.msg
        )
    }

    /**
     * 发送请求给后台
     */
    private suspend fun <T> postRequest(
        timeout: Long = REQUEST_PARAMETER_DEFULT_TIMEOUT,
        request: MessageReceiptRequest,
        block: suspend (MessageReceiptRequest) -> ResponseTemplate<T>?
    ): T? = withTimeout(timeout) {
        // The timeout covers the network check, the call and the code check together; by default
        // it is 15000 ms.
        withContext(Dispatchers.Default) {
            Logger.d(REPOSITORY_MESSAGERECEIPT_TAG, "isCheckNetwork:%s", checkNetworkEnabled)
            if (checkNetworkEnabled) {
                requireNetwork()
            }
            val response = try {
                block(request)
            } catch (e: Exception) {
                Logger.d(REPOSITORY_MESSAGERECEIPT_TAG, "exception:%s", e)
                // A BusinessException is rethrown as it is; any other exception becomes one with a
                // null code and the original message.
                val apiException = e.apiException
                Logger.i(REPOSITORY_MESSAGERECEIPT_TAG, "errorCode:${apiException.errorCode} message:${apiException.message}")
                throw apiException
            }
            // A null response fails here too, with a null code and a null message.
            if (response?.code != IS_SUCCESS_MESSAGE_RECEIPT_CODE) {
                throw BusinessException(response?.code, response?.cnMessage)
            }
            // response is non-null here, because a null response would have thrown above.
            response.data
        }
    }

    companion object {
        private const val REPOSITORY_MESSAGERECEIPT_TAG = "MessageReceiptRepository"
        private const val IS_NO_NETWORK_ERROR_CODE = "300000003"
        private const val IS_NO_NETWORK_ERROR_MESSAGE = "no network"
        private const val IS_SUCCESS_MESSAGE_RECEIPT_CODE = "1"
        /**
         * In milliseconds, as passed to withTimeout.
         */
        private const val REQUEST_PARAMETER_DEFULT_TIMEOUT = 15000L
    }
}

/** The exception that a failed call is reported as: a BusinessException as it stands, any other wrapped with no code. */
private val Exception.apiException: BusinessException
    get() = this as? BusinessException ?: BusinessException(null, message)
