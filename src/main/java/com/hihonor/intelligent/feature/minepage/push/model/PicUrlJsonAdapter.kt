/*
 * Converts PicUrl to and from a JSON object with the keys url and weight. Reading collects both
 * into nullable locals and then calls the constructor directly. The url may be absent or null, but
 * weight must be present and non-null, and either failure throws through Moshi's Util helpers with
 * the key named.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PicUrlJsonAdapter(moshi: Moshi) : JsonAdapter<PicUrl>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url", "weight")

    private val urlAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "url"
    )

    /**
     * Uses the primitive int type; the Int? local in fromJson is what tells a missing key apart
     * from a weight of 0.
     */
    private val weightAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "weight"
    )

    override fun fromJson(reader: JsonReader): PicUrl {
        reader.beginObject()
        var url: String? = null
        var weight: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> url = urlAdapter.fromJson(reader)

                // A JSON null here is an unexpected-null error; a missing key is caught only after
                // endObject.
                1 -> weight = weightAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "weight",
                    "weight",
                    reader
                )
            }
        }
        reader.endObject()
        // For example, {"url":"a"} ends with weight still null, so missingProperty for weight is
        // thrown.
        return PicUrl(
            url = url,
            weight = weight ?: throw Util.missingProperty("weight", "weight", reader)
        )
    }

    /**
     * weight is a non-null Int, so it is always written as a number.
     */
    override fun toJson(writer: JsonWriter, value: PicUrl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.name("weight")
        weightAdapter.toJson(writer, value.weight)
        writer.endObject()
    }

    /**
     * 28 is the length of GeneratedJsonAdapter(PicUrl).
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("PicUrl").append(')')
    }
}
