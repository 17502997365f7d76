/*
 * Reads and writes CardParams as a JSON object holding only url, using a string adapter obtained
 * from Moshi once, when this adapter is built.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardParamsJsonAdapter(moshi: Moshi) : JsonAdapter<CardParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String = "GeneratedJsonAdapter(CardParams)"

    override fun fromJson(reader: JsonReader): CardParams {
        var urlValue: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // With a single option, selectName yields 0 for url and -1 for any other key, which is
            // skipped. An object with no url key, such as {}, gives CardParams(null).
            when (reader.selectName(options)) {
                0 -> urlValue = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardParams(
            urlValue,
        )
    }

    override fun toJson(writer: JsonWriter, value: CardParams?) {
        // Only a null CardParams is rejected here; a null url inside it is still handed to the
        // string adapter to write.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
