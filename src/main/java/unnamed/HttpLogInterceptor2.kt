/*
 * Intercepts OkHttp calls and builds a text trace of each request and response in a StringBuilder,
 * which flushLog empties after each part. intercept logs the request, proceeds, and hands the
 * response to logResponse, which reads a textual body and returns a rebuilt response with that
 * same text so later readers still get it. logLevel sets how much is written: NONE skips
 * everything, HEADERS adds headers and BODY also adds bodies, while a null level writes only the
 * request and status lines. Logged URLs are URL-decoded and, when isAnonLog() is true, shortened
 * by anonymizeUrl.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Connection
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.promisesBody
import okhttp3.logging.HttpLoggingInterceptor

open class HttpLogInterceptor2 : Interceptor {
    @JvmField
    var tag = "HttpLog"
    @JvmField
    var logLevel: HttpLoggingInterceptor.Level? = HttpLoggingInterceptor.Level.NONE

    fun logError(throwable: Throwable?) {
        Logger.e("HttpLogInterceptor", throwable)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val sb = StringBuilder()
        val request: Request = chain.request()
        // With NONE no trace is built and the call proceeds directly, so no body is read or
        // rebuilt.
        if (logLevel == HttpLoggingInterceptor.Level.NONE) {
            return chain.proceed(request)
        }
        logRequest(request, chain.connection(), sb)
        val startNs = System.nanoTime()
        // A failed call gets a failure line, and the exception is rethrown unchanged so network
        // errors still reach the caller.
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            appendLine("<-- HTTP FAILED: $e", sb)
            flushLog(sb)
            throw e
        }
        // Requests that isSseRequest marks are returned before logResponse, so their streamed body
        // is not read into a string here.
        if (with(RetrofitClientManager) { request.isSseRequest() }) {
            return response
        }
        // The time covers proceed only and is taken before logResponse reads any body.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        return logResponse(response, tookMs, sb)
    }

    @Throws(UnsupportedEncodingException::class)
    fun logRequestBody(contentType: MediaType?, request: Request, sb: StringBuilder) {
        // Only media types that RequestBodyUtils treats as textual are read and passed through
        // decodeBody; any other type gets a placeholder line.
        if (RequestBodyUtils.isTextualMediaType(contentType)) {
            appendLine(
                "\tbody:" + decodeBody(RequestBodyUtils.readBodyAsString(request.newBuilder().build().body)), sb
            )
        } else {
            appendLine("\tbody: maybe [file part] , too large too print , ignored!", sb)
        }
    }

    @Throws(IOException::class)
    fun logRequest(request: Request, connection: Connection?, sb: StringBuilder) {
        appendLine(" ", sb)
        appendLine("-------------------------------request-------------------------------", sb)
        val logBody = this.logLevel == HttpLoggingInterceptor.Level.BODY
        val logHeaders =
            this.logLevel == HttpLoggingInterceptor.Level.BODY || this.logLevel == HttpLoggingInterceptor.Level.HEADERS
        val requestBody = request.body
        val hasRequestBody = requestBody != null
        // Application interceptors have no connection, and in that case HTTP/1.1 is shown as the
        // protocol.
        val protocol = connection?.protocol() ?: Protocol.HTTP_1_1
        // A failure while logging, such as a malformed escape in the URL, only goes to logError,
        // and the request still proceeds. The finally block closes the section even on the early
        // return when headers are not logged.
        try {
            val logUrl = if (BuildConfigEx.isAnonLog()) {
                anonymizeUrl(request.url)
            } else {
                request.url.toUrl().toString()
            }
            appendLine(
                "--> ${request.method} ${URLDecoder.decode(logUrl, UTF8_CHARSET.name())} $protocol",
                sb
            )
            if (!logHeaders) return
            val headers = request.headers
            val headerCount = headers.size
            for (i in 0 until headerCount) {
                appendLine("\t" + headers.name(i) + ": " + headers.value(i), sb)
            }
            if (logBody && hasRequestBody) {
                // 优先用 body 的 contentType，没有则尝试 header
                val contentType = requestBody?.contentType()
                    ?: request.header("Content-Type")?.toMediaTypeOrNull()
                    ?: "application/json; charset=UTF-8".toMediaTypeOrNull()
                logRequestBody(contentType, request, sb)
            }
        } catch (e: Throwable) {
            logError(e)
        } finally {
            appendLine("--> END ${request.method}", sb)
            flushLog(sb)
        }
    }

    fun logResponse(response: Response, tookMs: Long, sb: StringBuilder): Response {
        appendLine(" ", sb)
        appendLine("-------------------------------response-------------------------------", sb)
        // The copy shares the original body, so reading it below also consumes the original
        // response's body.
        val copy: Response = response.newBuilder().build()
        val responseBody = copy.body
        val request = copy.request

        val logHeaders =
            this.logLevel == HttpLoggingInterceptor.Level.BODY || this.logLevel == HttpLoggingInterceptor.Level.HEADERS
        val logBody = this.logLevel == HttpLoggingInterceptor.Level.BODY
        var bodyReadStarted = false
        try {
            val logUrl = if (BuildConfigEx.isAnonLog()) {
                anonymizeUrl(copy.request.url)
            } else {
                copy.request.url.toUrl().toString()
            }

            val requestLine = StringBuilder()
                .append("--> ")
                .append(request.method.uppercase(Locale.getDefault())).append(" ")
                .append(URLDecoder.decode(logUrl, UTF8_CHARSET.name())).append(" ")
                .append("( $tookMs ms）")
                .append("\n\t")
                .append(copy.protocol).append(" ")
                .append(copy.code).append(" ")
                .append(copy.message)
            appendLine(requestLine.toString(), sb)
            if (!logHeaders) return response
            val headers = copy.headers
            val headerCount = headers.size
            for (i in 0 until headerCount) {
                appendLine("\t" + headers.name(i) + ": " + headers.value(i), sb)
            }
            // The value is 0 only when there is no body; OkHttp reports an unknown length as -1.
            val contentLength =
                responseBody?.contentLength()?.toString() ?: "0"
            val cacheControl = copy.cacheControl
            appendLine(
                "\tContent-Length: ${contentLength}\n\tCache-Control:  ${cacheControl}", sb
            )
            // promisesBody is false for responses that cannot carry a body, such as HEAD requests
            // or 204 and 304 codes, so those are returned untouched.
            if (!logBody || !copy.promisesBody()) {
                return response
            }

            val contentType: MediaType? = responseBody?.contentType()
                ?: request.header("Content-Type")?.toMediaTypeOrNull()
                ?: "application/json; charset=UTF-8".toMediaTypeOrNull()

            if (!RequestBodyUtils.isTextualMediaType(contentType)) {
                appendLine("\tbody: maybe [file part] , too large too print , ignored!", sb)
                return response
            }

            // 只有在明确是文本类型时才读取 body
            bodyReadStarted = true
            val bodyString = responseBody?.string() ?: ""

            appendLine("\tbody:$bodyString", sb)

            // The text is wrapped again with the original content type and set on a new response
            // that keeps the status and headers.
            val originalResponseBody: ResponseBody? = bodyString.toResponseBody(responseBody?.contentType())

            val newResponse = response.newBuilder().body(originalResponseBody).build()
            return newResponse
        } catch (e: Throwable) {
            logError(e)
            if (bodyReadStarted) throw e
        } finally {
            appendLine("<-- END HTTP", sb)
            flushLog(sb)
        }
        // Reached only when the try block threw before the body was read. The original response
        // is returned as is.
        return response
    }

    /**
     * Only empties the buffer and returns this for chaining; this method does not write the
     * collected text anywhere.
     */
    fun flushLog(sb: StringBuilder): HttpLogInterceptor2 {
        if (sb.isNotEmpty()) {
            sb.clear()
        }
        return this
    }

    /**
     * A newline is added before each message, so the buffer starts with an empty line.
     */
    fun appendLine(msg: String, sb: StringBuilder): HttpLogInterceptor2 {
        sb.appendLine()
        sb.append(msg)
        return this
    }

    /**
     * Before URL-decoding, escapes each % that is not followed by two hex digits and each +, so
     * malformed escapes do not throw and plus signs stay literal. For example, a+b%zz becomes
     * a%2Bb%25zz, which decodes back to a+b%zz, while %41 still becomes A. If decoding still
     * fails, the escaped text is returned.
     */
    fun decodeBody(body: String): String {
        var result = body
        val str = runCatching {
            result = result.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
            result = result.replace("\\+".toRegex(), "%2B")
            URLDecoder.decode(result, "utf-8")
        }.onFailure {
            Logger.e("HttpLogInterceptor", it)
        }.getOrDefault(result)

        return str
    }

    fun anonymizeUrl(httpUrl: HttpUrl): String {
        val scheme = httpUrl.scheme
        val segs = httpUrl.encodedPathSegments
        val last = if (segs.isEmpty()) "***" else "***/"+segs.last()
        return "$scheme://$last"
    }

    /**
     * Null is accepted. Because null is not NONE, intercept still logs, but only the request line
     * and the status line.
     */
    fun setLevel(level: HttpLoggingInterceptor.Level?) {
        logLevel = level
    }

    companion object
}
