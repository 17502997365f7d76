/*
 * Records HTTP exchanges as JSON, but only for requests that carry an x-request-nonce header.
 * intercept fills one JSONObject with the URL, headers and any text-like request body through
 * addRequestInfo, and then lets the chain run. attachMockResponseBody then adds the parsed
 * response body and hands the object to LogWriter, keyed by the nonce. BodyTypeChecker decides
 * which media types are read at all. Each step logs and swallows its own errors, so recording does
 * not stop the request.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.net.URLDecoder
import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.promisesBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

open class MockLogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.d("HttpMockLogInterceptor intercept")
        val request = chain.request()
        val nonce = request.headers.get("x-request-nonce").orEmpty()
        // Only requests carrying a nonce are recorded
        if (nonce.isBlank()) {
            return chain.proceed(request)
        }
        // Request details must be captured before proceed, because this same object later receives
        // the response body.
        val mockJsonObject = JSONObject()
        addRequestInfo(request, mockJsonObject)
        val response = chain.proceed(request)
        return attachMockResponseBody(response, nonce, mockJsonObject)
    }

    fun addRequestInfo(request: Request, jsonObject: JSONObject) {
        val hasRequestBody = request.body != null
        try {
            val displayUrl = if (BuildConfigEx.isAnonLog) {
                maskUrl(request.url)
            } else {
                request.url.toUrl().toString()
            }
            jsonObject.put("url", URLDecoder.decode(displayUrl, Utf8Holder.utf8Charset.name()))
            val headers = request.headers
            val headerObject = JSONObject()
            for (i in 0 until headers.size) {
                headerObject.put(headers.name(i), headers.value(i))
            }
            jsonObject.put("header", headerObject)
            if (hasRequestBody) {
                val contentType = request.body?.contentType()
                // The type comes from the body, then the Content-Type header, and finally defaults
                // to JSON UTF-8, so a body with no declared type is still treated as loggable.
                val resolvedType = contentType
                    ?: request.header("Content-Type")?.toMediaTypeOrNull()
                    ?: "application/json; charset=UTF-8".toMediaTypeOrNull()
                // The url and header fields are already stored at this point. If the body is not a
                // JSON object, the exception thrown in addRequestBody is only logged by the catch
                // below, and those fields stay in the record.
                addRequestBody(resolvedType, request, jsonObject)
            }
        } catch (t: Throwable) {
            logError(t)
        }
    }

    fun addRequestBody(contentType: MediaType?, request: Request, jsonObject: JSONObject) {
        if (BodyTypeChecker.isLoggableType(contentType)) {
            val body = readRequestBody(request.newBuilder().build().body)
            // The body is URL-decoded by decodeFormContent and again by URLDecoder, then parsed as
            // a JSON object. Text that is not JSON throws here and is handled by the catch in
            // addRequestInfo.
            val decoded = decodeFormContent(body)
            jsonObject.put(
                "requestbody",
                JSONObject(URLDecoder.decode(decoded, Utf8Holder.utf8Charset.name()))
            )
        }
    }

    fun attachMockResponseBody(response: Response, requestId: String, mockJsonObject: JSONObject): Response {
        val copied = response.newBuilder().build()
        val responseBody = copied.body
        val request = copied.request
        try {
            if (copied.promisesBody()) {
                val contentType = responseBody?.contentType()
                    ?: request.header("Content-Type")?.toMediaTypeOrNull()
                    ?: "application/json; charset=UTF-8".toMediaTypeOrNull()
                if (BodyTypeChecker.isLoggableType(contentType)) {
                    // string() consumes the body. That is why the returned response gets a fresh
                    // body built from bodyString, even when JSON parsing fails and nothing is
                    // written.
                    val bodyString = responseBody?.string() ?: ""
                    Logger.d("HttpMockLogInterceptor logHeaders is responsebody  write ")
                    try {
                        mockJsonObject.put("responsebody", JSONObject(bodyString))
                        LogWriter.write(mockJsonObject, requestId)
                    } catch (e: JSONException) {
                        Logger.e("Failed to parse response body as JSON")
                    }
                    return response.newBuilder()
                        .body(bodyString.toResponseBody(contentType))
                        .build()
                }
            }
        } catch (t: Throwable) {
            logError(t)
        }
        return response
    }

    fun readRequestBody(body: RequestBody?): String {
        return try {
            val buffer = Buffer()
            body?.writeTo(buffer)
            val charset = body?.contentType()?.charset(Utf8Holder.utf8Charset) ?: Utf8Holder.utf8Charset
            buffer.readString(charset)
        } catch (t: Throwable) {
            Logger.e("HttpMockLogInterceptor", t)
            ""
        }
    }

    fun decodeFormContent(content: String): String {
        var data = content
        return try {
            // Escape stray '%' and literal '+' so that URL decoding keeps them
            data = data.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
            data = data.replace("\\+".toRegex(), "%2B")
            URLDecoder.decode(data, "utf-8")
        } catch (t: Throwable) {
            Logger.e("HttpMockLogInterceptor", t)
            data
        }
    }

    fun maskUrl(url: HttpUrl): String {
        val segments = url.encodedPathSegments
        val path = when {
            segments.isEmpty() -> "***"
            else -> "***/${segments.last()}"
        }
        return "${url.scheme}://$path"
    }

    fun logError(t: Throwable?) {
        Logger.e("HttpMockLogInterceptor", t)
    }

    companion object BodyTypeChecker {
        /**
         * For example, text/plain and application/json are loggable, image/png is not, and a null
         * type never is. Subtypes are matched by substring, so vnd.api+json also qualifies.
         */
        fun isLoggableType(contentType: MediaType?): Boolean {
            if (contentType == null) {
                return false
            }
            if (contentType.type == "text") {
                return true
            }
            val subtype = contentType.subtype?.lowercase(Locale.getDefault())
                ?: return false
            return isTextSubtype(subtype)
        }

        fun isTextSubtype(subtype: String): Boolean {
            return subtype.contains("x-www-form-urlencoded") ||
                subtype.contains("json") ||
                subtype.contains("xml") ||
                subtype.contains("html") ||
                subtype.contains("text")
        }
    }
}
