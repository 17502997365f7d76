/*
 * OkHttp interceptor that passes requests accepted by isSseRequest straight down the chain and
 * hands every other request to MockLogInterceptor's handling.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 满足条件的请求直接放行，其余请求交由父类拦截处理
 */
class ChainInterceptor : MockLogInterceptor() {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // isSseRequest is an extension declared inside RetrofitClientManager, so with() brings it
        // into scope.
        if (with(RetrofitClientManager) { originalRequest.isSseRequest() }) {
            return chain.proceed(originalRequest)
        }
        return super.intercept(chain)
    }

    companion object {}
}
