/*
 * Converts PushMessage to and from JSON by delegating each member to its own Moshi adapter. The
 * nested message and cardTouchMessage objects go through the adapters Moshi supplies for
 * InnerMessage and CardTouchMessage, and messageSource goes through the String adapter. All three
 * adapters are looked up once in the constructor and reused for every read and write.
 */
package com.hihonor.intelligent.contract.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushMessage>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("message", "messageSource", "cardTouchMessage")

    private val messageAdapter: JsonAdapter<InnerMessage> = moshi.adapter(InnerMessage::class.java,
        emptySet(), "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "messageSource")

    private val cardTouchMessageAdapter: JsonAdapter<CardTouchMessage> =
        moshi.adapter(CardTouchMessage::class.java, emptySet(), "cardTouchMessage")

    /**
     * Unknown names are skipped and missing ones stay null. A payload with only messageSource
     * yields a PushMessage whose message and cardTouchMessage are both null.
     */
    override fun fromJson(reader: JsonReader): PushMessage {
        var message: InnerMessage? = null
        var messageSource: String? = null
        var cardTouchMessage: CardTouchMessage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The nested adapter consumes the whole inner object, so the loop resumes at the
                // next top-level name.
                0 -> message = messageAdapter.fromJson(reader)
                1 -> messageSource = stringAdapter.fromJson(reader)
                2 -> cardTouchMessage = cardTouchMessageAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PushMessage(
            message = message,
            messageSource = messageSource,
            cardTouchMessage = cardTouchMessage
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        // The nested adapters write the inner objects, so the output nests them as JSON objects
        // under these names.
        messageAdapter.toJson(writer, value_.message)
        writer.name("messageSource")
        stringAdapter.toJson(writer, value_.messageSource)
        writer.name("cardTouchMessage")
        cardTouchMessageAdapter.toJson(writer, value_.cardTouchMessage)
        writer.endObject()
    }

    /**
     * 41 only sets the builder's initial capacity.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PushMessage").append(')')
    }
}
