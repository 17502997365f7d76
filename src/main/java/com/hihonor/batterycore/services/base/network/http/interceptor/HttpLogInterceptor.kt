/*
 * Logs each HTTP exchange to the debug log, in a request block and a response block built in one
 * StringBuilder per call. The level controls how much is logged: BODY adds headers and bodies,
 * HEADERS adds headers, and BASIC or null log only the summary lines. With anonymous logging
 * enabled, the default level is BASIC and URLs are masked down to their scheme and last path
 * segment. When a plaintext response body is logged, it is read fully, and a buffered copy is
 * returned in place of the consumed original. A failure inside chain.proceed is logged, flushed
 * and rethrown unchanged.
 */
package com.hihonor.batterycore.services.base.network.http.interceptor

import com.hihonor.batterycore.services.utils.L
import com.hihonor.batterycore.services.utils.RequestBodyUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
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
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.promisesBody
import okhttp3.logging.HttpLoggingInterceptor

open class HttpLogInterceptor : Interceptor {
    companion object {
        const val TAG = "HttpLog"
        /**
         * Substring matches, so subtypes such as "vnd.api+json" or "xhtml+xml" count as plaintext.
         */
        private fun subtypeCondition(subtype: String): Boolean {
            return subtype.contains("x-www-form-urlencoded") || subtype.contains("json") ||
                    subtype.contains("xml") || subtype.contains("html") || subtype.contains("text")
        }

        fun isPlaintext(mediaType: MediaType?): Boolean {
            if (null == mediaType) return false
            if (mediaType.type == "text") {
                return true
            }
            val subtype = mediaType.subtype
            if (null != subtype) {
                val sub = subtype.lowercase(Locale.getDefault())
                if (subtypeCondition(sub)) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * A null level behaves like BASIC: it is not NONE, and it enables neither headers nor body.
     */
    private var level: HttpLoggingInterceptor.Level? =
        if (!BuildConfigEx.isAnonLog) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC

    /**
     * Returns this so the call can be chained when the interceptor is built.
     */
    fun setLevel(level: HttpLoggingInterceptor.Level?): HttpLogInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The buffer is created per call, so concurrent requests never mix their lines. The
        // request block is flushed and cleared before the response block reuses the same buffer.
        val strBuffer = StringBuilder(
            "-------------------------------HttpLog-------------------------------"
        )
        val request = chain.request()
        // NONE bypasses all logging, including the divider line.
        if (level == HttpLoggingInterceptor.Level.NONE) {
            return chain.proceed(request)
        }
        logForRequest(request, chain.connection(), strBuffer)
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            log("<-- HTTP FAILED: $e", strBuffer)
            flush(strBuffer)
            throw e
        }
        // The measured time covers only the downstream chain, not the request logging done before
        // it.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        return logForResponse(response, tookMs, strBuffer)
    }

    private fun logForRequest(request: Request, connection: Connection?, strBuffer: StringBuilder) {
        log(" ", strBuffer)
        log(
            "-------------------------------request-------------------------------",
            strBuffer
        )
        // BODY implies headers; HEADERS logs headers only; BASIC or null log just the request
        // line.
        val logBody = level == HttpLoggingInterceptor.Level.BODY
        val logHeaders =
            logBody || level == HttpLoggingInterceptor.Level.HEADERS
        val requestBody = request.body
        val hasRequestBody = requestBody != null
        // Without a connection, as in an application-level interceptor, HTTP/1.1 is shown.
        val protocol = connection?.protocol() ?: Protocol.HTTP_1_1
        try {
            val url = if (BuildConfigEx.isAnonLog) {
                safeUrl(request.url)
            } else request.url.toUrl().toString()

            // URLDecoder can throw on a malformed percent sequence. The Throwable catch below logs
            // that error, and the finally block still writes the END line.
            log(
                "--> ${request.method} ${URLDecoder.decode(
                    url,
                    RequestBodyUtils.UTF8.name()
                )} $protocol",
                strBuffer
            )
            if (logHeaders) {
                val headers = request.headers
                for (i in 0 until headers.size) {
                    log("\t" + headers.name(i) + ": " + headers.value(i), strBuffer)
                }

                if (logBody && hasRequestBody) {
                    // Falls back from the body's own type to the Content-Type header, then to
                    // JSON, so a body with no declared type is treated as plaintext.
                    val requestBodyContentType = requestBody?.contentType()
                        ?: request.header("Content-Type")?.toMediaTypeOrNull()
                        ?: "application/json; charset=UTF-8".toMediaTypeOrNull()
                    bodyToString(requestBodyContentType, request, strBuffer)
                }
            }
        } catch (bodyException: Throwable) {
            // Errors here are only logged; the request itself is still sent by intercept.
            e(bodyException)
        } finally {
            log("--> END ${request.method}", strBuffer)
        }
        flush(strBuffer)
    }

    private fun bodyToString(
        mediaType: MediaType?,
        request: Request,
        strBuffer: StringBuilder
    ) {
        // Only plaintext types are read. Other bodies, such as multipart or file uploads, get a
        // placeholder line.
        if (isPlaintext(mediaType)) {
            val requestBuilder = request.newBuilder()
            val body = requestBuilder.build().body
            val bodyStr = RequestBodyUtils.readBody(body)
            log(
                "\tbody:" + replacer(bodyStr),
                strBuffer
            )
        } else {
            log("\tbody: maybe [file part] , too large too print , ignored!", strBuffer)
        }
    }

    private fun log(message: String, strBuffer: StringBuilder): HttpLogInterceptor {
        strBuffer.append("\n").append(message)
        return this
    }

    /**
     * Worked example: "50%+off" becomes "50%25%2Boff" and decodes back to "50%+off", while a valid
     * "%20" still decodes to a space. If decoding fails, the escaped text is returned instead.
     */
    private fun replacer(data: String): String {
        var newData = data
        return try {
            // Escape lone '%' and '+' so they survive URL decoding
            newData = Regex("%(?![0-9a-fA-F]{2})").replace(newData, "%25")
            newData = Regex("\\+").replace(newData, "%2B")
            return URLDecoder.decode(newData, "utf-8")
        } catch (e: Throwable) {
            L.e(TAG, e)
            newData
        }
    }

    private fun safeUrl(url: HttpUrl): String {
        // Keeps the scheme and the last encoded path segment; a URL with no segments shows only
        // "***".
        return "${url.scheme}://${
            url.encodedPathSegments.let { pathSegments ->
                if (pathSegments.isEmpty()) "***" else "***/${pathSegments.last()}"
            }
        }"
    }


    private fun logForResponse(
        response: Response,
        tookMs: Long,
        strBuffer: StringBuilder
    ): Response {
        log(" ", strBuffer)
        log(
            "-------------------------------response-------------------------------",
            strBuffer
        )
        // The clone shares the original response's body, so reading responseBody consumes the body
        // of the response that would be returned.
        val builder = response.newBuilder()
        val clone = builder.build()
        val responseBody = clone.body
        val request = clone.request
        val logBody = level == HttpLoggingInterceptor.Level.BODY
        val logHeaders =
            logBody || level == HttpLoggingInterceptor.Level.HEADERS
        var newResponse: Response? = null
        var bodyReadStarted = false
        try {
            val url = if (BuildConfigEx.isAnonLog) {
                safeUrl(clone.request.url)
            } else clone.request.url.toUrl().toString()
            log(
                "--> ${request.method.uppercase(Locale.getDefault())} ${
                    URLDecoder.decode(
                        url,
                        RequestBodyUtils.UTF8.name()
                    )
                } ( $tookMs ms）\n\t${clone.protocol} ${clone.code} ${clone.message}",
                strBuffer
            )
            if (logHeaders) {
                val headers = clone.headers
                for (i in 0 until headers.size) {
                    log("\t" + headers.name(i) + ": " + headers.value(i), strBuffer)
                }
                // The reported length is -1 when the server gave none; "0" appears only when there
                // is no body object.
                log(
                    "\tContent-Length: ${responseBody?.contentLength() ?: "0"}\n\tCache-Control:  ${clone.cacheControl}",
                    strBuffer
                )
                // promisesBody is false for HEAD requests and for 204 and 304 responses, so no
                // body read is attempted for them.
                if (logBody && clone.promisesBody()) {
                    val responseBodyContentType = responseBody?.contentType()
                        ?: request.header("Content-Type")?.toMediaTypeOrNull()
                        ?: "application/json; charset=UTF-8".toMediaTypeOrNull()
                    if (isPlaintext(responseBodyContentType)) {
                        // Marks the point after which the original body may be consumed. If an
                        // error occurs past here before a replacement exists, the catch rethrows
                        // it, since the original can no longer be passed on.
                        bodyReadStarted = true
                        // string() reads the whole body into memory and closes the source, which
                        // is why a replacement body must be built afterwards.
                        val body = responseBody?.string() ?: ""
                        log("\tbody:$body", strBuffer)
                        // The original body has been consumed, so hand on a fresh copy
                        val newResponseBody =
                            body.toResponseBody(if (responseBody != null) responseBody.contentType() else null)
                        newResponse = response.newBuilder().body(newResponseBody).build()
                    } else {
                        log("\tbody: maybe [file part] , too large too print , ignored!", strBuffer)
                    }
                }
            }
        } catch (bodyException: Throwable) {
            e(bodyException)
            // If the replacement was already built, the error is swallowed and the buffered copy
            // is still returned.
            if (bodyReadStarted && newResponse == null) throw bodyException
        } finally {
            log("<-- END HTTP", strBuffer)
            flush(strBuffer)
        }
        // The original response is returned whenever its body was not read.
        return newResponse ?: response
    }

    fun e(e: Throwable?) {
        L.e(TAG, e)
    }

    private fun flush(strBuffer: StringBuilder): HttpLogInterceptor {
        // An empty buffer is skipped. Clearing after writing lets the response block start fresh
        // in the same builder.
        if (strBuffer.isNotEmpty()) {
            L.d(strBuffer.toString())
            strBuffer.clear()
        }
        return this
    }
}
