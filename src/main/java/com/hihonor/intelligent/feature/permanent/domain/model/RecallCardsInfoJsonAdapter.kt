/*
 * Reads and writes RecallCardsInfo as a JSON object with the keys cardId, recallOR and
 * recallListIndex, handing each value to an adapter fetched from the Moshi instance at
 * construction. fromJson accepts the fields in any order, keeps them in nullable locals and skips
 * unknown keys. It builds the object only after endObject, so missing required fields are reported
 * at that point. toJson writes the three names in a fixed order and rejects a null value.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.hos.api.operation.OperationResource

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecallCardsInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RecallCardsInfo>() {
    /**
     * Option indices 0, 1 and 2 match the branches in fromJson, and selectName returns -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "recallOR", "recallListIndex")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cardId")
    private val nullableOperationResourceAdapter: JsonAdapter<OperationResource?> = moshi.adapter(OperationResource::class.java, emptySet(), "recallOR")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "recallListIndex")

    override fun fromJson(reader: JsonReader): RecallCardsInfo {
        reader.beginObject()
        var cardId: String? = null
        var recallOR: OperationResource? = null
        var recallListIndex: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for cardId fails here at once, while an absent key
                    // fails only when the object is built.
                    cardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "cardId", reader)
                }
                1 -> {
                    // recallOR may be null or absent, and in both cases it stays null.
                    recallOR = nullableOperationResourceAdapter.fromJson(reader)
                }
                2 -> {
                    recallListIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recallListIndex", "recallListIndex", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"cardId":"a"} gets through the loop, but building the object throws
        // missingProperty for recallListIndex.
        return RecallCardsInfo(
            cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
            recallOR = recallOR,
            recallListIndex = recallListIndex ?: throw Util.missingProperty("recallListIndex", "recallListIndex", reader)
        )
    }
    override fun toJson(writer: JsonWriter, value: RecallCardsInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("recallOR")
        nullableOperationResourceAdapter.toJson(writer, value.recallOR)
        writer.name("recallListIndex")
        intAdapter.toJson(writer, value.recallListIndex)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 37) {
        append("GeneratedJsonAdapter(").append("RecallCardsInfo").append(')')
    }

}
