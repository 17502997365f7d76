/*
 * Reads and writes HonorBoardMemoryMessage as a JSON object with Moshi. fromJson matches each key
 * against the options table and collects the values into nullable locals. It then builds the
 * message, failing when a required string is null or absent. toJson writes all five keys in a
 * fixed order.
 */
package com.hihonor.intelligent.feature.memory.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HonorBoardMemoryMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HonorBoardMemoryMessage>() {
    /**
     * The order of these names defines the indices that selectName returns in fromJson, so
     * reordering them would route values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "dt",
            "preTaskResult",
            "type",
            "userId",
            "sessionId",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "dt")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "preTaskResult")

    override fun fromJson(reader: JsonReader): HonorBoardMemoryMessage {
        reader.beginObject()
        var dt: String? = null
        var preTaskResult: String? = null
        var type: String? = null
        var userId: String? = null
        var sessionId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for a required field fails at once through unexpectedNull
                // rather than at the final check.
                0 -> dt = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dt", "dt", reader)

                1 -> preTaskResult = this.nullableStringAdapter.fromJson(reader)

                2 -> type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)

                3 -> userId = this.nullableStringAdapter.fromJson(reader)

                4 -> sessionId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "sessionId", reader)

                -1 -> {
                    // Unrecognised keys, for which selectName returns -1, are skipped together
                    // with their values, so extra fields in the payload are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields that never appeared are still null here and raise missingProperty; for
        // example, an object holding only dt and type fails on sessionId.
        return HonorBoardMemoryMessage(
            dt = dt ?: throw Util.missingProperty("dt", "dt", reader),
            preTaskResult = preTaskResult,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            userId = userId,
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HonorBoardMemoryMessage?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dt")
        this.stringAdapter.toJson(writer, value.dt)
        writer.name("preTaskResult")
        this.nullableStringAdapter.toJson(writer, value.preTaskResult)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("userId")
        this.nullableStringAdapter.toJson(writer, value.userId)
        writer.name("sessionId")
        this.stringAdapter.toJson(writer, value.sessionId)
        writer.endObject()
    }

    /**
     * The capacity 45 is the exact result length: 21 characters of prefix, 23 of the class name
     * and 1 closing parenthesis.
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(")
            append("HonorBoardMemoryMessage")
            append(')')
        }
}
