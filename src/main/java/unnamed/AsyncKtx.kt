package unnamed

import com.hihonor.hm.content.tag.network.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Executes an asynchronous API call with comprehensive error handling.
 *
 * This extension function wraps the execution of a suspending function and provides
 * consistent error handling across different exception types. It automatically catches
 * and categorizes various types of exceptions, converting them into standardized
 * [ErrorInfo] objects for consistent error reporting.
 *
 * @param onError Optional callback invoked when an error occurs. If null, errors are silently ignored.
 * @param execute The suspending function to execute that may throw exceptions.
 *
 * @see ErrorInfo for error information format
 * @see ApiException for API-specific errors
 * @see HttpException for HTTP-specific errors
 */
fun Any.asyncCall(
    onError: ((ErrorInfo) -> Unit)?,
    execute: suspend () -> Unit
) {
    // Each call creates a new scope. No Job is returned, so the caller cannot cancel or await the
    // work.
    CoroutineScope(DispatcherHolder.ioDispatcher).launch {
        try {
            execute()
        } catch (exception: Exception) {
            exception.printStackTrace()
            // onError runs on the IO dispatcher thread, not the caller's thread.
            when (exception) {
                is ApiException -> {
                    onError?.invoke(ErrorInfo(exception.errorCode, exception.errorMsg))
                }
                is HttpException -> {
                    onError?.invoke(ErrorInfo(exception.code(), exception.message()))
                }
                is UnknownHostException, is java.net.ConnectException, is SocketTimeoutException -> {
                    onError?.invoke(ErrorInfo.create("Internet connection has been disconnected"))
                }
                else -> {
                    // A null exception message is reported as "Unknown error".
                    onError?.invoke(ErrorInfo.create(exception.message ?: "Unknown error"))
                }
            }
        }
    }
}
