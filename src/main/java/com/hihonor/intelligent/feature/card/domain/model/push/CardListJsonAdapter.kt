/*
 * Reads and writes CardList and requires cardId, anchor and focus to be present and non-null.
 * fromJson collects each key into a nullable local, then checks the locals once the object closes,
 * so a missing key and an explicit null fail in different ways. toJson writes the three keys in
 * the same order.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardListJsonAdapter(moshi: Moshi) : JsonAdapter<CardList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "anchor", "focus")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cardId")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("CardList").append(')')
    }

    override fun fromJson(reader: JsonReader): CardList {
        var cardId: String? = null
        var anchor: String? = null
        var focus: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null, e.g. {"cardId":null}, fails here at once through
                // Util.unexpectedNull with the reader's path, before the remaining keys are read.
                0 -> cardId = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                    "cardId",
                    "cardId",
                    reader
                )

                1 -> anchor = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                    "anchor",
                    "anchor",
                    reader
                )

                2 -> focus = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                    "focus",
                    "focus",
                    reader
                )

                -1 -> {
                    // Extra keys are discarded, so they never trigger the required-field checks.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, so {"cardId":"a","anchor":"b"} fails on focus
        // through Util.missingProperty; checks run in field order, so the first absent field is
        // the one reported.
        return CardList(
            cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
            anchor ?: throw Util.missingProperty("anchor", "anchor", reader),
            focus ?: throw Util.missingProperty("focus", "focus", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CardList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("anchor")
        stringAdapter.toJson(writer, value.anchor)
        writer.name("focus")
        stringAdapter.toJson(writer, value.focus)
        writer.endObject()
    }
}
