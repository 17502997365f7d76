package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request of the plugin service's client (ApiClientFactory) and the code it got back. */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        PluginLogger.logInfo(TAG, "${request.method} ${request.url}")
        val response = chain.proceed(request)
        PluginLogger.logInfo(TAG, "${request.url} -> ${response.code}")
        return response
    }

    private companion object {
        const val TAG = "RequestInterceptor"
    }
}
