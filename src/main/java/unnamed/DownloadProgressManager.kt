/*
 * Reports download progress for OkHttp responses to callbacks registered per URL. The network
 * interceptor wraps each response body in a ProgressResponseBody tagged with the request URL and
 * the shared listener. As bytes are read, the listener looks up the callback by that URL and
 * reports finished, percent, bytes read and total. It drops the callback once the download
 * finishes, so a callback has to be registered before the body is read.
 */
package unnamed

import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

internal object DownloadProgressManager {

    /**
     * A key must equal the string form of the request URL exactly, or no progress is delivered. A
     * second registration for the same URL replaces the first.
     */
    private val callbackMap = ConcurrentHashMap<String, (Boolean, Int, Long, Long) -> Unit>()

    private val progressListener = ProgressListener()

    /**
     * 注册 url 以便关联下载进度回调
     */
    fun registerCallback(
        url: String,
        callback: ((Boolean, Int, Long, Long) -> Unit)?
    ) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return
        }
        callbackMap[url] = callback
        // Reports an initial not-finished state at 1 percent straight away.
        callback.invoke(false, 1, 0, 0)
    }

    fun getCallback(url: String?): ((Boolean, Int, Long, Long) -> Unit)? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        if (callbackMap.size == 0) {
            return null
        }
        return callbackMap[url]
    }

    fun unregisterCallback(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        callbackMap.remove(url)
    }

    class ProgressListener : ProgressResponseBody.ProgressListener {
        override fun onProgress(url: String, atomicLong: Long, contentLength: Long) {
            val callback = getCallback(url) ?: return
            // Percent is truncated: 512 of 2048 bytes gives 25. At 100 or above, the callback is
            // told the download finished and is then removed.
            val speed = (atomicLong * 1.0f / contentLength * 100.0f).toInt()
            val ifFinished = speed >= 100
            callback.invoke(ifFinished, speed, atomicLong, contentLength)
            if (ifFinished) {
                unregisterCallback(url)
            }
        }
    }

    class ProgressInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val originalResponse = chain.proceed(request)
            val responseBuilder = originalResponse.newBuilder()
            val body = originalResponse.body
            if (body != null) {
                responseBuilder.body(
                    ProgressResponseBody(
                        request.url.toString(),
                        progressListener,
                        body
                    )
                )
            }
            return responseBuilder.build()
        }
    }

    fun OkHttpClient.Builder.addProgressInterceptor(): OkHttpClient.Builder {
        return addNetworkInterceptor(ProgressInterceptor())
    }
}
