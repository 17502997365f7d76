/*
 * Converts UploadMyPermanentCardIdsBean to and from JSON objects with six optional keys. fromJson
 * matches each key against the options list. It reads cardId and cardSetId through a string
 * adapter, cardGroupId through a long adapter, and the three integer fields through one shared
 * integer adapter. It then passes everything it found to the constructor. toJson writes all six
 * keys back in the same order. Unknown keys are skipped, so extra fields in the input do not stop
 * parsing.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UploadMyPermanentCardIdsBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadMyPermanentCardIdsBean>() {
    /**
     * selectName returns the position in this list, so cardSetStatus maps to 3 and isEmptyCardSet
     * to 5; reordering this list means reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "cardGroupId",
        "cardSetId", "cardSetStatus", "isAnchorCard", "isEmptyCardSet")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "cardId")

    private val longAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "cardGroupId")

    private val integerAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "cardSetStatus")

    /**
     * 50 is the exact result length: the 21-character prefix, the 28-character type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("UploadMyPermanentCardIdsBean").append(')')
        }

    override fun fromJson(reader: JsonReader): UploadMyPermanentCardIdsBean {
        var cardId: String? = null
        var cardGroupId: Long? = null
        var cardSetId: String? = null
        var cardSetStatus: Int? = null
        var isAnchorCard: Int? = null
        var isEmptyCardSet: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                    0 -> cardId = this.stringAdapter.fromJson(reader)
                    // cardGroupId is read as a Long, so it accepts values above the Int range that
                    // would make the three Int fields fail.
                    1 -> cardGroupId = this.longAdapter.fromJson(reader)
                    2 -> cardSetId = this.stringAdapter.fromJson(reader)
                    3 -> cardSetStatus = this.integerAdapter.fromJson(reader)
                    4 -> isAnchorCard = this.integerAdapter.fromJson(reader)
                    5 -> isEmptyCardSet = this.integerAdapter.fromJson(reader)
                    -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue() } } }
        reader.endObject()
        return UploadMyPermanentCardIdsBean(
            cardId = cardId,
            cardGroupId = cardGroupId,
            cardSetId = cardSetId,
            cardSetStatus = cardSetStatus,
            isAnchorCard = isAnchorCard,
            isEmptyCardSet = isEmptyCardSet
        )
    }

    override fun toJson(writer: JsonWriter, value_: UploadMyPermanentCardIdsBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        // Null fields reach the writer as nulls, and whether their keys are emitted depends on the
        // writer's serializeNulls setting.
        this.stringAdapter.toJson(writer, value_.cardId)
        writer.name("cardGroupId")
        this.longAdapter.toJson(writer, value_.cardGroupId)
        writer.name("cardSetId")
        this.stringAdapter.toJson(writer, value_.cardSetId)
        writer.name("cardSetStatus")
        this.integerAdapter.toJson(writer, value_.cardSetStatus)
        writer.name("isAnchorCard")
        this.integerAdapter.toJson(writer, value_.isAnchorCard)
        writer.name("isEmptyCardSet")
        this.integerAdapter.toJson(writer, value_.isEmptyCardSet)
        writer.endObject()
    }
}
