/*
 * Throttles requests to an endpoint after it answers 429 or 503. The URL without its query string
 * keys an LRU cache of up to 50 records, each holding when that answer arrived and how many
 * seconds to wait. Until that interval passes, intercept returns a locally built 503 without
 * calling the network. Once it passes, the call proceeds, and any other status clears the record.
 */
package unnamed

import android.util.LruCache
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE
import java.util.concurrent.TimeUnit

class RetryAfterInterceptor : Interceptor {

    private val retryCache = LruCache<String, RetryRecord>(50)

    companion object {
        private const val DEFAULT_RETRY_AFTER = 15
    }

    private fun parseRetryAfter(response: Response): Int {
        val retryAfterHeader = response.header("Retry-After")
        // A missing, non-numeric or zero header falls back to 15 seconds; a negative value passes
        // through unchanged.
        return retryAfterHeader?.toIntOrNull()?.takeIf { it != 0 } ?: DEFAULT_RETRY_AFTER
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlString = request.url.toString()
        val key = urlString.split("?").getOrNull(0) ?: urlString
        val retryRecord = retryCache.get(key)
        val lastRequestTime = retryRecord?.lastRequestTime ?: 0L
        val retryAfter = retryRecord?.retryAfterInterval ?: DEFAULT_RETRY_AFTER
        val currentTime = System.currentTimeMillis()
        // Without a record, elapsed time counts from the epoch, so the check does not block the
        // request.
        val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(currentTime - lastRequestTime)
        // 快速失败的策略
        if (elapsedSeconds in 0..<retryAfter) {
            //HTTP 503 Service Unavailable
            return Response.Builder()
                .code(503)
                .protocol(Protocol.HTTP_2)
                .body(EMPTY_RESPONSE)
                .message("http 503 or 429 error")
                .request(request)
                .build()
        }
        val response = chain.proceed(request)
        if (response.code == 429
            || response.code == 503
        ) {
            val retryAfterHeader = parseRetryAfter(response)
            retryCache.put(key, RetryRecord(System.currentTimeMillis(), retryAfterHeader))
        } else {
            retryCache.remove(key)
        }
        return response
    }

}
