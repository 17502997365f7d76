package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter mapping CardId to a one-key JSON object {"cardId": ...}. fromJson skips unknown
 * keys and throws if the value is null or the key is absent. toJson writes the single key and
 * throws on a null CardId.
 */
class CardIdJsonAdapter(moshi: Moshi) : JsonAdapter<CardId>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cardId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cardId")

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("CardId").append(')')
    }

    override fun fromJson(reader: JsonReader): CardId {
        var cardId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null throws at once; if the key appears twice, the last value wins.
                0 -> cardId = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "cardId",
                        "cardId",
                        reader
                    )
                -1 -> {
                    // Unknown keys are consumed name and value together, so that the reader stays
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input such as {} leaves cardId null and fails here with a missing-property error.
        return CardId(
            cardId ?: throw Util.missingProperty("cardId", "cardId", reader)
        )
    }

    /**
     * A null id throws, so the adapter must be wrapped with nullSafe to accept nulls.
     */
    override fun toJson(writer: JsonWriter, id: CardId?) {
        if (id == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        this.stringAdapter.toJson(writer, id.cardId)
        writer.endObject()
    }
}
