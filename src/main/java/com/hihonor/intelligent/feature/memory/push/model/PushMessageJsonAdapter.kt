/*
 * Reads and writes PushMessage as a JSON object with Moshi, dispatching each key by its index in
 * the options table. No field is required, so absent keys simply leave nulls. The nested message
 * is delegated to the adapter that Moshi resolves for HonorBoardMemoryMessage.
 */
package com.hihonor.intelligent.feature.memory.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushMessage>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "batchId",
            "message",
            "messageSource",
            "reportInfo",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "batchId")

    private val messageAdapter: JsonAdapter<HonorBoardMemoryMessage> =
        moshi.adapter(HonorBoardMemoryMessage::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): PushMessage {
        reader.beginObject()
        var batchId: String? = null
        var message: HonorBoardMemoryMessage? = null
        var messageSource: String? = null
        var reportInfo: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> batchId = this.stringAdapter.fromJson(reader)

                1 -> message = this.messageAdapter.fromJson(reader)

                2 -> messageSource = this.stringAdapter.fromJson(reader)

                3 -> reportInfo = this.stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown keys and their values are skipped, so the reader stays positioned on
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared stay null; for example, {"messageSource":"x"} yields a
        // PushMessage with only messageSource set.
        return PushMessage(
            batchId = batchId,
            message = message,
            messageSource = messageSource,
            reportInfo = reportInfo,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PushMessage?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("batchId")
        this.stringAdapter.toJson(writer, value.batchId)
        writer.name("message")
        this.messageAdapter.toJson(writer, value.message)
        writer.name("messageSource")
        this.stringAdapter.toJson(writer, value.messageSource)
        writer.name("reportInfo")
        this.stringAdapter.toJson(writer, value.reportInfo)
        writer.endObject()
    }

    /**
     * The capacity 33 is the exact result length: a 21-character prefix, an 11-character class
     * name and 1 closing parenthesis.
     */
    override fun toString(): String =
        buildString(33) {
            append("GeneratedJsonAdapter(")
            append("PushMessage")
            append(')')
        }
}
