/*
 * Helpers for OkHttp request bodies. It decides whether a media type is textual, reads a body into
 * a String using its declared charset or UTF-8, and builds JSON bodies with an explicit UTF-8
 * media type.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.nio.charset.Charset
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

object RequestBodyUtils {

    private val DEFAULT_CHARSET: Charset = Charsets.UTF_8

    fun isTextualMediaType(mediaType: MediaType?): Boolean {
        if (mediaType == null) return false
        if (mediaType.type == "text") return true
        // Lowercases the subtype and checks for any textual keyword; e.g. application/vnd.api+json
        // gives subtype vnd.api+json, which contains json, so true.
        return mediaType.subtype?.lowercase(Locale.getDefault())?.let(::isTextualSubtype) == true
    }

    fun readBodyAsString(body: RequestBody?): String {
        return try {
            val buffer = Buffer()
            // A null body writes nothing, so the result is an empty string; otherwise the whole
            // body is copied into the buffer.
            body?.writeTo(buffer)
            val mediaType = body?.contentType()
            val charset: Charset = mediaType?.charset(DEFAULT_CHARSET) ?: DEFAULT_CHARSET
            buffer.readString(charset)
        } catch (exception: Throwable) {
            Logger.e("RequestBodyUtils", exception)
            ""
        }
    }
    private fun isTextualSubtype(subtype: String): Boolean {
        return subtype.contains("x-www-form-urlencoded") ||
            subtype.contains("json") ||
            subtype.contains("xml") ||
            subtype.contains("html") ||
            subtype.contains("text")
    }

    /**
     * 创建请求内容
     *
     * @param json the json
     * @return the request body
     */
    fun createJsonBody(json: String?): RequestBody {
        // A null argument becomes an empty JSON object, {}.
        return (json ?: "{}").toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )
    }
}
