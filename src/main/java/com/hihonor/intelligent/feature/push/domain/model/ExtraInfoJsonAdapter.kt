/*
 * Maps ExtraInfo to and from JSON. It reads type as a string and reads cardParams as its own
 * nested object through a CardParams adapter requested from Moshi, so one fromJson call can
 * descend two levels. Both adapters are fetched once per instance.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExtraInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ExtraInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "cardParams")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val cardParamsAdapter: JsonAdapter<CardParams?> = moshi.adapter(CardParams::class.java,
            emptySet(), "cardParams")

    override fun toString(): String = "GeneratedJsonAdapter(ExtraInfo)"

    override fun fromJson(reader: JsonReader): ExtraInfo {
        var typeValue: String? = null
        var cardParamsValue: CardParams? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeValue = stringAdapter.fromJson(reader)
                // cardParamsAdapter consumes the whole nested object before the loop resumes at
                // the next key of this object. For example, {"type":"t","cardParams":{"url":"u"}}
                // gives ExtraInfo with type t and a CardParams with url u.
                1 -> cardParamsValue = cardParamsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExtraInfo(
            typeValue,
            cardParamsValue
        )
    }

    override fun toJson(writer: JsonWriter, value: ExtraInfo?) {
        // Only a null ExtraInfo throws; a null type or cardParams is still passed to its adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("cardParams")
        cardParamsAdapter.toJson(writer, value.cardParams)

        writer.endObject()
    }
}
