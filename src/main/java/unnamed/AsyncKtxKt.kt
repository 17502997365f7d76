/*
 * Runs a suspend block in a new coroutine on the IO dispatcher. Any Exception it throws is turned
 * into an ErrorInfo and passed to an optional callback, so callers never see the exception itself.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Launch an async request in a function
 *
 * @param onError callback of error handle
 * @param execute the async request
 */
fun Any.asyncCall(
    onError: ((ErrorInfo?) -> Unit)?,
    execute: suspend () -> Unit
) {
    // The new scope has no parent job. The call returns at once, nothing outside cancels the work,
    // and onError runs on the IO dispatcher thread.
    CoroutineScope(DispatcherHolder.ioDispatcher).launch {
        try {
            execute()
        } catch (e: Exception) {
            e.printStackTrace()
            when (e) {
                is HttpException -> onError?.let {
                    // The ErrorInfo is built from the HTTP status code and status message; the
                    // response body is never read.
                    val errBody = e.code()
                    val errMsg = e.message()
                    onError.invoke(ErrorInfo(errBody, errMsg))

                }
                // network disconnect
                is UnknownHostException,
                is ConnectException,
                is SocketTimeoutException -> onError?.let {
                    onError.invoke(ErrorInfo.create("Internet connection has been disconnected"))
                }
                else -> onError?.let {
                    // Uses a fixed text when the exception carries no message.
                    onError.invoke(ErrorInfo.create(e.message ?: "Unknown error"))
                }
            }

        }
    }
}
