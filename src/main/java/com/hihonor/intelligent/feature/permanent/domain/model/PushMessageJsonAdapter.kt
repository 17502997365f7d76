/*
 * Converts PushMessage objects to and from JSON objects with two keys: a nullable string, and a
 * nested CardTouchMessage handled by whatever adapter Moshi supplies for that type. The
 * constructor has no default values, so fromJson needs no presence mask: a missing key simply
 * leaves its local null, and the primary constructor is always called.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * PushMessageJsonAdapter.
 *
 * Json解析适配器
 */
class PushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessage?>() {
    /**
     * Capacity 33 is the exact result length: the 21-character prefix, 11 for the class name and
     * the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("PushMessage").append(')')
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of(
        "messageSource",
        "cardTouchMessage",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "messageSource")

    private val nullableCardTouchMessageAdapter: JsonAdapter<CardTouchMessage?> =
        moshi.adapter(
            CardTouchMessage::class.java,
            emptySet(),
            "cardTouchMessage",
        )

    override fun fromJson(reader: JsonReader): PushMessage? = run {
        var messageSource: String? = null
        var cardTouchMessage: CardTouchMessage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messageSource = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    cardTouchMessage = nullableCardTouchMessageAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unrecognised keys are skipped together with their whole value, nested
                    // objects included, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        PushMessage(
            messageSource = messageSource,
            cardTouchMessage = cardTouchMessage,
        )
    }

    /**
     * A null value throws instead of writing JSON null, and both names are always written in the
     * order the options list them.
     */
    override fun toJson(writer: JsonWriter, value: PushMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageSource")
        nullableStringAdapter.toJson(writer, value.messageSource)
        writer.name("cardTouchMessage")
        nullableCardTouchMessageAdapter.toJson(writer, value.cardTouchMessage)
        writer.endObject()
    }
}
