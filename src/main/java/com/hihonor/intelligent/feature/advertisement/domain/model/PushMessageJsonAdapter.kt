/*
 * Converts PushMessage to and from JSON. Each known key is matched through options, and its value
 * goes to either the string adapter or the nested message adapter. Unknown keys are skipped
 * together with their values. A missing key leaves its local variable null, and both fields accept
 * null. Because of that, the primary constructor is always used and no defaults mask is tracked.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushMessage>() {
    /**
     * These positions must line up with the when branches in fromJson: 0 is messageSource and 1 is
     * bottomBoothPushMessage.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("messageSource",
            "bottomBoothPushMessage")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "messageSource")

    private val nullableBottomBoothPushMessageAdapter: JsonAdapter<BottomBoothPushMessage?> = moshi.adapter<BottomBoothPushMessage?>(BottomBoothPushMessage::class.java, emptySet(), "bottomBoothPushMessage")

    override fun fromJson(reader: JsonReader): PushMessage {
        var messageSource: String? = null
        var bottomBoothPushMessage: BottomBoothPushMessage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options. Both the name and its value are
            // then skipped so the reader lands on the next key.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> messageSource = nullableStringAdapter.fromJson(reader)
                1 -> bottomBoothPushMessage = nullableBottomBoothPushMessageAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PushMessage(
                messageSource = messageSource,
                bottomBoothPushMessage = bottomBoothPushMessage
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushMessage?) {
        if (value_ == null) {
            // Throws rather than emitting JSON null; callers needing null support wrap this
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written in this fixed order, whichever ones were present when the
        // message was read.
        writer.beginObject()
        writer.name("messageSource")
        nullableStringAdapter.toJson(writer, value_.messageSource)
        writer.name("bottomBoothPushMessage")
        nullableBottomBoothPushMessageAdapter.toJson(writer, value_.bottomBoothPushMessage)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("PushMessage").append(')')
        }
    }
}
