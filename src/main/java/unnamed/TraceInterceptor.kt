package unnamed

import android.os.Trace
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks each call of the shared client in the system trace, as the start marks its steps
 * (SectionReporter): a section named after the method and path, open until the response comes back.
 */
class TraceInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Trace.beginSection("http ${request.method} ${request.url.encodedPath}".take(127))
        try {
            return chain.proceed(request)
        } finally {
            Trace.endSection()
        }
    }
}
