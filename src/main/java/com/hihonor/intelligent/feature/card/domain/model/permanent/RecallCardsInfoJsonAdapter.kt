/*
 * Converts RecallCardsInfo to and from JSON objects with the keys cardId, recallOR and
 * recallListIndex. Each value goes through an adapter obtained once from the supplied Moshi.
 * Reading collects the three fields into locals and skips unknown keys. It then builds the value,
 * failing if cardId or recallListIndex is absent or null, while recallOR may be absent or null.
 * Writing emits all three keys in a fixed order and rejects a null value.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.hos.api.operation.OperationResource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * RecallCardsInfo json 解析器
 *
 * @property options
 * @property stringAdapter
 * @property resourceAdapter
 * @property intAdapter
 */
class RecallCardsInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecallCardsInfo>() {
    /**
     * Key order fixes the indices that selectName returns in fromJson: 0 for cardId, 1 for
     * recallOR and 2 for recallListIndex.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cardId", "recallOR", "recallListIndex")

    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "cardId")

    private val resourceAdapter =
        moshi.adapter<OperationResource>(
            OperationResource::class.java,
            emptySet(),
            "recallOR"
        )

    private val intAdapter =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "recallListIndex")

    @Suppress("LongMethod")
    override fun fromJson(reader: JsonReader): RecallCardsInfo {
        var cardId: String? = null
        var recallOR: OperationResource? = null
        var recallListIndex: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields -1 for a key not in options, and that name and its whole value are
            // skipped, so extra fields are ignored.
            when (reader.selectName(options)) {
                0 -> {
                    cardId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardId", "cardId", reader)
                }

                1 -> {
                    recallOR = resourceAdapter.fromJson(reader)
                }

                2 -> {
                    recallListIndex = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "recallListIndex",
                            "recallListIndex",
                            reader
                        )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key seen twice keeps its last value. A required key that never appeared raises a
        // missing-property error here, not an unexpected-null error.
        return RecallCardsInfo(
            cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
            recallOR = recallOR,
            recallListIndex = recallListIndex
                ?: throw Util.missingProperty("recallListIndex", "recallListIndex", reader)
        )
    }

    /**
     * Null is refused rather than written as JSON null; callers that need null output wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RecallCardsInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("recallOR")
        resourceAdapter.toJson(writer, value.recallOR)
        writer.name("recallListIndex")
        intAdapter.toJson(writer, value.recallListIndex)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("RecallCardsInfo").append(')')
        }
}
