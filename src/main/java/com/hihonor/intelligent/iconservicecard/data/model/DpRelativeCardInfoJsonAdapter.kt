/*
 * Converts DpRelativeCardInfo to and from a JSON object holding two nested objects, cardBaseInfo
 * and cardParam. Each nested value is read and written by the adapter Moshi resolves for its type
 * when this adapter is constructed, so this class only routes keys. fromJson fills whichever
 * fields appear and skips the rest, and toJson writes both keys.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DpRelativeCardInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DpRelativeCardInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cardBaseInfo", "cardParam")

    private val cardBaseInfoAdapter: JsonAdapter<CardBaseInfo?> =
        moshi.adapter(CardBaseInfo::class.java, emptySet(), "cardBaseInfo")

    private val cardParamAdapter: JsonAdapter<CardParam?> =
        moshi.adapter(CardParam::class.java, emptySet(), "cardParam")

    override fun fromJson(reader: JsonReader): DpRelativeCardInfo {
        var cardBaseInfo: CardBaseInfo? = null
        var cardParam: CardParam? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    cardBaseInfo = cardBaseInfoAdapter.fromJson(reader)
                1 ->
                    cardParam = cardParamAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DpRelativeCardInfo(
            cardBaseInfo = cardBaseInfo,
            cardParam = cardParam,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DpRelativeCardInfo?,
    ) {
        // Only a non-null value can be written. Callers that need to write null must wrap this
        // adapter with nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("cardBaseInfo")
        cardBaseInfoAdapter.toJson(writer, value.cardBaseInfo)
        writer.name("cardParam")
        cardParamAdapter.toJson(writer, value.cardParam)
        writer.endObject()
    }

    /**
     * The capacity 40 equals the output length: 21 for the GeneratedJsonAdapter( prefix, 18 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DpRelativeCardInfo")
        append(')')
    }
}
