/*
 * Logs each outgoing request, then rewrites successful HTTP responses according to the code inside
 * their JSON body. The body text is read once and parsed as ApiResponseData, and every returned
 * response gets a new body built from that text. A success code with null data is reduced to a
 * BaseResult that holds only the code and message. Any other code is copied into the HTTP status
 * code and message.
 */
package unnamed

import com.google.gson.Gson
import com.hihonor.hm.content.tag.bean.BaseResult
import com.hihonor.hm.content.tag.network.ApiResponseCode
import com.hihonor.hm.content.tag.network.ApiResponseData
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * 服务器返回数据的拦截器
 * 主要统一错误码和空结果的包装
 */
class CardResponseInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        AppLogger2.info(SceneTagService.tag, "resp intercept url: " + request.url)
        AppLogger2.info(SceneTagService.tag, "request header=" + request.headers.names())

        // The POST body is copied into a separate buffer so it can be logged without consuming the
        // body that the chain still sends.
        if (request.method == "POST") {
            val requestBody = request.body
            val buffer = Buffer()
            requestBody!!.writeTo(buffer)
            val requestBodyString = buffer.readUtf8()

            AppLogger2.info(SceneTagService.tag, "requestBody: $requestBodyString")
        }

        val resp = chain.proceed(request)
        // Failed HTTP responses and responses without a body are returned untouched.
        if (!resp.isSuccessful) {
            return resp
        }

        val body = resp.body
        if (body == null) {
            return resp
        }
        // string() consumes the body, so each path below builds a fresh body from str.
        val str = body.string()
        AppLogger2.info(SceneTagService.tag, "resp intercept body: $str")

        // Any parse failure is rethrown as a plain IOException, so callers see it as an I/O error.
        val rspData = try {
            Gson().fromJson<ApiResponseData<*>>(str, ApiResponseData::class.java)
        } catch (e: Exception) {
            throw IOException()
        }

        if (rspData.code == ApiResponseCode.SUCCESS.value) {
            val newBody: ResponseBody?
            if (rspData.data != null) {
                newBody = ResponseBodyFactory.fromString(str)
            } else {
                // A success code with null data is reduced to a body that carries only the code
                // and message.
                AppLogger2.warn(SceneTagService.tag, "resp intercept update or clear")
                val rspBlank = BaseResult()
                rspBlank.code = rspData.code
                rspBlank.message = rspData.message
                val rspBlankStr = Gson().toJson(rspBlank)

                newBody = ResponseBodyFactory.fromString(rspBlankStr)
            }
            return resp.newBuilder().body(newBody).build()
        } else {
            AppLogger2.warn(SceneTagService.tag, "resp intercept err")
            // The server code replaces the HTTP status. A response that succeeded over HTTP but
            // holds a non-success code reaches callers with that code. A missing message becomes
            // "Unknown error".
            val errInfo = ErrorInfo(
                rspData.code,
                rspData.message ?: "Unknown error"
            )
            return resp.newBuilder()
                .body(ResponseBodyFactory.fromString(str))
                .code(errInfo.errCode)
                .message(errInfo.errMsg)
                .build()
        }
    }
}
