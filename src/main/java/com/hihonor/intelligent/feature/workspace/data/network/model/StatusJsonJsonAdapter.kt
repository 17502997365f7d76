/*
 * Maps StatusJson to and from a JSON object with five required keys: four strings and the integer
 * status. One string adapter serves token, biTag, timestamp and requestId, and an int adapter
 * serves status. fromJson collects values into nullable locals and builds the object only after
 * the reader has closed it. toJson writes the keys in a fixed declaration order.
 */
package com.hihonor.intelligent.feature.workspace.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatusJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatusJson>() {
    /**
     * selectName returns indices in this order, so the when branches below must be changed with it
     * if a key is added or moved.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "biTag", "status",
        "timestamp", "requestId")

    /**
     * The name passed here is token, yet this one adapter reads and writes every string field.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): StatusJson {
        var token: String? = null
        var biTag: String? = null
        var status: Int? = null
        var timestamp: String? = null
        var requestId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A string key with a JSON null value throws at once, naming that key; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                    "token", reader)
                1 -> biTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("biTag",
                    "biTag", reader)
                2 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                3 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                    "timestamp", reader)
                4 -> requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
                    "requestId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws here, checked in the order token, biTag, status, timestamp,
        // requestId, so only the first missing one is reported; for example, {"token":"t"} reports
        // biTag.
        return StatusJson(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            biTag = biTag ?: throw Util.missingProperty("biTag", "biTag", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: StatusJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("biTag")
        stringAdapter.toJson(writer, value.biTag)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 32 is the label's length: 21 + 10 + 1.
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("StatusJson").append(')')
        }
    }
}
