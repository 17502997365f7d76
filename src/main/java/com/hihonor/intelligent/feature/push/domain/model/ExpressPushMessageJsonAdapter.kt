/*
 * Converts ExpressPushMessage to and from a JSON object holding messageSource and a nested
 * expressMessage. The nested object goes through the adapter Moshi returns for ExpressMessage,
 * which in turn reaches ExpressContent, so one call here walks the whole three-level message.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExpressPushMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExpressPushMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageSource",
        "expressMessage")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "messageSource")

    private val expressMessageAdapter: JsonAdapter<ExpressMessage?> =
        moshi.adapter(ExpressMessage::class.java, emptySet(), "expressMessage")

    /**
     * Capacity 40 covers the 21-character prefix, 18 for ExpressPushMessage and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ExpressPushMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): ExpressPushMessage {
        var messageSource: String? = null
        var expressMessage: ExpressMessage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> messageSource = stringAdapter.fromJson(reader)
                1 -> expressMessage = expressMessageAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value are both skipped so the next loop pass starts at a
                    // name, which lets unknown keys pass without error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExpressPushMessage(
            messageSource = messageSource,
            expressMessage = expressMessage
        )
    }

    override fun toJson(writer: JsonWriter, value: ExpressPushMessage?) {
        // A null message throws instead of writing JSON null; callers that need nulls must use a
        // nullSafe wrapper, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageSource")
        stringAdapter.toJson(writer, value.messageSource)
        writer.name("expressMessage")
        expressMessageAdapter.toJson(writer, value.expressMessage)
        writer.endObject()
    }
}
