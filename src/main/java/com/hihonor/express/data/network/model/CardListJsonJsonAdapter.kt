/*
 * Reads and writes CardListJson as a JSON object holding one required items array. fromJson hands
 * the whole array to the List<CardListItemJson> adapter obtained from Moshi, so any error inside
 * one item makes the whole parse fail. toJson writes the same single key back.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CardListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CardListJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")
    private val listOfCardListItemJsonAdapter: JsonAdapter<List<CardListItemJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            CardListItemJson::class.java), emptySet(), "items")

    /**
     * Capacity 34 equals the length of GeneratedJsonAdapter(CardListJson): 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("CardListJson").append(')') }

    override fun fromJson(reader: JsonReader): CardListJson {
        var items: List<CardListItemJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null items value throws JsonDataException immediately; if the key never
                // appears, missingProperty throws after endObject instead.
                0 -> items = listOfCardListItemJsonAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("items", "items", reader)
                else -> {
                    // Any key other than items is discarded together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardListJson(
                items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CardListJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfCardListItemJsonAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
