/*
 * Reads and writes a StatusJson as a flat JSON object with five keys. Each key is decoded into a
 * nullable local as it arrives, and unknown keys are skipped. After the object closes, every field
 * must be present. A missing key throws missingProperty, and a key present with JSON null throws
 * unexpectedNull. Writing emits all five keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatusJsonJsonAdapter(moshi: Moshi) : JsonAdapter<StatusJson>() {
    /**
     * The order of the names sets the indices that selectName returns: token is 0 and requestId is
     * 4. The when branches below depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "biTag", "status",
            "timestamp", "requestId")

    /**
     * One String adapter is shared by all four string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    /**
     * This adapter is for primitive Int, so a JSON null in "status" becomes null here and is then
     * rejected below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(StatusJson)"

    @Suppress("ReturnCount", "LongMethod", "UseIfInsteadOfWhen", "MaxLineLength")
    override fun fromJson(reader: JsonReader): StatusJson {
        reader.beginObject()
        var token: String? = null
        var biTag: String? = null
        var status: Int? = null
        var timestamp: String? = null
        var requestId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present but null value fails at once. It is not treated as missing.
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                }

                1 -> {
                    biTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("biTag", "biTag", reader)
                }

                2 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }

                3 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }

                4 -> {
                    requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "requestId", reader)
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so the first absent field is the one reported. For
        // example, `{"token":"a"}` fails on biTag.
        return StatusJson(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            biTag = biTag ?: throw Util.missingProperty("biTag", "biTag", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StatusJson?) {
        // A null value is rejected here. Wrapping the adapter with nullSafe() handles null before
        // this point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are always written, in the same order as the options list.
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("biTag")
        stringAdapter.toJson(writer, value_.biTag)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.endObject()
    }
}
