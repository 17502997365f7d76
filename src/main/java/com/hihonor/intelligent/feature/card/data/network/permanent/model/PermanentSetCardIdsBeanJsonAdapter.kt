/*
 * Converts PermanentSetCardIdsBean to and from JSON, reading only the cardId key and skipping any
 * other key with its value.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PermanentSetCardIdsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentSetCardIdsBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cardId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cardId")

    /**
     * cardId has no default value, so no mask or reflective constructor is needed: a missing key
     * leaves it null.
     */
    override fun fromJson(reader: JsonReader): PermanentSetCardIdsBean {
        var cardId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If cardId appears twice, the last value wins.
                0 -> cardId = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PermanentSetCardIdsBean(cardId = cardId)
    }

    override fun toJson(writer: JsonWriter, value: PermanentSetCardIdsBean?) {
        // Only a non-null bean can be written, though its cardId may be null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact length of the text built.
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("PermanentSetCardIdsBean").append(')')
        }
    }
}
