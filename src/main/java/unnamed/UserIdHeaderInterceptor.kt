/*
 * Copies the stored user id, when it is non-null and its text is non-empty, into an MT-USER-ID
 * header of each request before passing it down the chain.
 */
package unnamed

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 将MT账号，以header key为 MT-USER-ID ，value为用户的uid形式添加到网络请求中
 *
 */
class UserIdHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        if (AppStorage.userId != null && !TextUtils.isEmpty(AppStorage.userId?.toString())) {
            request = request.newBuilder().addHeader(
                "MT-USER-ID", AppStorage.userId.toString()
            ).build()
        }
        // With no usable user id, the original request proceeds unchanged.
        return chain.proceed(request)
    }
}
