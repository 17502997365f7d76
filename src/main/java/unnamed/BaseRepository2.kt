/*
 * Runs a suspend request on the IO dispatcher under a shared 10-second timeout and unwraps the
 * operation response. A null response gives null, and a response whose success flag is not true
 * throws ServiceException with its code and message. Otherwise the payload, or the success flag,
 * is returned. safeApiCall turns any Exception into a callback with its message and a null result.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.OperationResponseTemplate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

open class BaseRepository2 {
    private val timeoutMillis: Long = 10000


    suspend fun <T> requestResponse(block: suspend () -> OperationResponseTemplate<out T?>?): T? {
        return withContext(Dispatchers.IO) {
            withTimeout(timeoutMillis) {
                block.invoke()
            }
        }.takeIf {
            it != null
        }?.apply {
            // A null success flag counts as failure, the same as false.
            if (success != true) {
                throw ServiceException(code, cnMessage)
            }
        }?.data
    }

    suspend fun <T> requestResponseForCode(block: suspend () -> OperationResponseTemplate<T>?): Boolean? {
        return withContext(Dispatchers.IO) {
            withTimeout(timeoutMillis) {
                block.invoke()
            }
        }.takeIf {
            it != null
        }?.apply {
            if (success != true) {
                throw ServiceException(code, cnMessage)
            }
        }?.success
    }

    suspend fun <T> safeApiCall(
        errorBlock: suspend (String?) -> Unit,
        responseBlock: suspend () -> T
    ) = try {
        responseBlock.invoke()
    } catch (e: Exception) {
        errorBlock.invoke(e.message)
        null
    }
}
