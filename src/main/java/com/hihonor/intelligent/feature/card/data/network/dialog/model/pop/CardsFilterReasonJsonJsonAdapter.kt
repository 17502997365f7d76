/*
 * Converts CardsFilterReasonJson to and from a JSON object with two string fields. fromJson
 * matches each key against a precomputed option list, reads both values through one shared String
 * adapter, skips unknown keys, and throws if either field is null or absent; toJson writes both
 * fields in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardsFilterReasonJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CardsFilterReasonJson>() {
    /**
     * selectName returns indexes in this order: 0 for cardId, 1 for errorCode, and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "errorCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "cardId")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CardsFilterReasonJson").append(')')
    }

    override fun fromJson(reader: JsonReader): CardsFilterReasonJson {
        var cardId: String? = null
        var errorCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null throws here at once, before the missing-property check after the
                // loop.
                0 -> cardId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "cardId", reader)
                1 -> errorCode = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode", "errorCode", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so construction throws; for example,
        // {"cardId":"a"} fails on errorCode.
        return CardsFilterReasonJson(
            cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
            errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CardsFilterReasonJson?) {
        // Nullable values need this adapter wrapped with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cardId")
        this.stringAdapter.toJson(writer, value.cardId)
        writer.name("errorCode")
        this.stringAdapter.toJson(writer, value.errorCode)
        writer.endObject()
    }
}
