/*
 * Converts ExpressRequest to and from a JSON object with two required integer fields. One int
 * adapter serves both pageNo and limit. fromJson fills nullable locals while scanning keys in any
 * order and builds the value only when both were seen, and toJson writes pageNo before limit.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * Moshi adapter for [ExpressRequest].
 */
class ExpressRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ExpressRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pageNo", "limit")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "pageNo")

    override fun fromJson(reader: JsonReader): ExpressRequest {
        reader.beginObject()
        var pageNo: Int? = null
        var limit: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value fails at once here, while a key that never appears fails only after
                // the loop; a repeated key keeps its last value.
                0 -> pageNo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pageNo",
                    "pageNo",
                    reader
                )

                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "limit",
                    "limit",
                    reader
                )

                -1 -> {
                    // For input such as {"pageNo":1,"limit":20,"extra":true}, the extra pair is
                    // skipped and the result is ExpressRequest(1, 20).
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // When both are missing, pageNo is checked first, so it is the property reported.
        val value = ExpressRequest(
            pageNo = pageNo ?: throw Util.missingProperty("pageNo", "pageNo", reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader)
        )

        return value
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ExpressRequest?) {
        val requestValue: ExpressRequest = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("pageNo")
        intAdapter.toJson(writer, requestValue.pageNo)
        writer.name("limit")
        intAdapter.toJson(writer, requestValue.limit)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 36) {
            append("GeneratedJsonAdapter(").append("ExpressRequest").append(')')
        }
    }
}
