/*
 * Converts CardParams to and from a one-key JSON object holding url. Unknown keys are skipped on
 * reading, and a missing or null url yields CardParams(null) instead of an error.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 *@类名 CardParamsJsonAdapter
 *@介绍 CardParams的适配器实现
 */

class CardParamsJsonAdapter(moshi: Moshi) : JsonAdapter<CardParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CardParams").append(')')
    }

    override fun fromJson(reader: JsonReader): CardParams {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only index 0 exists, since the options list has the single name url; a repeated
                // url keeps the last value.
                0 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardParams(url)
    }

    /**
     * Throws for a null CardParams instead of writing JSON null, so nullable positions need the
     * nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: CardParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
