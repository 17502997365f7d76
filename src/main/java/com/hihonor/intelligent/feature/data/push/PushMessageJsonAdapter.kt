/*
 * Converts PushMessage to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table, passes the value to the string or message
 * adapter, and builds the object after the closing brace; toJson writes all five keys in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushMessage>() {

    /**
     * Each name's position here is the index selectName returns, so this order must match the
     * branches in fromJson; reordering one without the other puts values into the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("messageSource", "message", "batchId", "biTag", "reportInfo")

    /**
     * This single string adapter serves all four string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "messageSource")

    private val messageAdapter: JsonAdapter<HonorBoardFeedMessage?> = moshi.adapter(
        HonorBoardFeedMessage::class.java,
        emptySet(),
        "message"
    )


    override fun fromJson(reader: JsonReader): PushMessage {
        var messageSource: String? = null
        var message: HonorBoardFeedMessage? = null
        var batchId: String? = null
        var biTag: String? = null
        var reportInfo: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> messageSource = stringAdapter.fromJson(reader)
                1 -> message = messageAdapter.fromJson(reader)
                2 -> batchId = stringAdapter.fromJson(reader)
                3 -> biTag = stringAdapter.fromJson(reader)
                4 -> reportInfo = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys (selectName gives -1) are skipped with their value, so extra
                    // fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Keys absent from the input stay null; an empty object yields all-null fields, which
        // isValid rejects.
        return PushMessage(messageSource, message, batchId, biTag, reportInfo)
    }

    override fun toJson(writer: JsonWriter, value: PushMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("messageSource")
        stringAdapter.toJson(writer, value.messageSource)

        writer.name("message")
        messageAdapter.toJson(writer, value.message)

        writer.name("batchId")
        stringAdapter.toJson(writer, value.batchId)

        writer.name("biTag")
        stringAdapter.toJson(writer, value.biTag)

        writer.name("reportInfo")
        stringAdapter.toJson(writer, value.reportInfo)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PushMessage)"
    }
}
