/*
 * Encodes the string as UTF-8 bytes and wraps them in an OkHttp body with media type text/plain.
 */
package unnamed

import java.nio.charset.Charset
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

//可以为String创建ResponseBody扩展函数
fun String.toResponseBody(): ResponseBody {
    val c = Charset.forName("UTF-8")
    return this.toByteArray(c).toResponseBody("text/plain".toMediaTypeOrNull())
}
