/*
 * Turns an OkHttp RequestBody into text by copying it into a separate Okio Buffer, leaving the
 * request itself unchanged.
 */
package com.hihonor.batterycore.services.utils

import java.nio.charset.Charset
import java.nio.charset.Charset.forName
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer

/**
 * RequestBodyUtils
 */
internal object RequestBodyUtils {

    /**
     * The UTF8 charset.
     */
    val UTF8: Charset = forName("UTF-8")

    /**
     * Reads request body string without affecting request.
     *
     * @param body The request body.
     */
    fun readBody(body: RequestBody?): String {
        return try {
            val buffer = Buffer()
            // A null body writes nothing, so the empty buffer reads as an empty string.
            body?.writeTo(buffer)
            val charset = UTF8
            val contentType: MediaType? = body?.contentType()
            // Uses the Content-Type's charset, falling back to UTF-8 when there is none.
            charset.let {
                (contentType?.charset(it) ?: it).let { charType ->
                    buffer.readString(charType)
                }
            }
        } catch (ex: Throwable) {
            // Any failure is logged and returned as an empty string.
            L.e("RequestBodyUtils", ex)
            ""
        }
    }
}
