/*
 * Converts PushMessage to and from JSON with Moshi. fromJson reads five keys in any order and
 * skips unknown ones; the message object goes to the HonorBoardMineMessage adapter and the other
 * four go to one shared string adapter. PushMessage declares no default values, so no presence
 * mask or reflected constructor is needed, and a missing key simply leaves its local as null.
 * toJson writes all five names in a fixed order.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushMessage>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "messageSource",
            "message",
            "batchId",
            "biTag",
            "reportInfo",
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "messageSource",
        )

    private val messageAdapter: JsonAdapter<HonorBoardMineMessage?> =
        moshi.adapter(
            HonorBoardMineMessage::class.java,
            emptySet(),
            "message",
        )

    /**
     * No field is required, so an empty object yields a PushMessage with all five properties null,
     * which isValid() then reports as invalid.
     */
    override fun fromJson(reader: JsonReader): PushMessage {
        var messageSource: String? = null
        var message: HonorBoardMineMessage? = null
        var batchId: String? = null
        var biTag: String? = null
        var reportInfo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value, so the last occurrence
            // wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    messageSource = stringAdapter.fromJson(reader)
                }
                1 -> {
                    message = messageAdapter.fromJson(reader)
                }
                2 -> {
                    batchId = stringAdapter.fromJson(reader)
                }
                3 -> {
                    biTag = stringAdapter.fromJson(reader)
                }
                4 -> {
                    reportInfo = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return PushMessage(
            messageSource,
            message,
            batchId,
            biTag,
            reportInfo,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PushMessage?,
    ) {
        // A null value throws here instead of writing JSON null; callers that want null output
        // wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageSource")
        stringAdapter.toJson(writer, value_.messageSource)
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("batchId")
        stringAdapter.toJson(writer, value_.batchId)
        writer.name("biTag")
        stringAdapter.toJson(writer, value_.biTag)
        writer.name("reportInfo")
        stringAdapter.toJson(writer, value_.reportInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PushMessage)"
}
