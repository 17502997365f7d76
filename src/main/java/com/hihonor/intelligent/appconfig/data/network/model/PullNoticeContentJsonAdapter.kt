/*
 * Converts PullNoticeContent to and from a JSON object with the string keys key and value, using
 * one nullable string adapter for both. Neither property has a default, so fromJson calls the
 * constructor directly and passes null for any key the object lacks.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PullNoticeContentJsonAdapter(moshi: Moshi) : JsonAdapter<PullNoticeContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "key")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PullNoticeContent").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PullNoticeContent {
        reader.beginObject()
        var key: String? = null
        var value: String? = null
        while (reader.hasNext()) { 
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> value = stringAdapter.fromJson(reader)
                -1 -> { 
                    // An unknown key is consumed together with its value so the reader stays lined
                    // up on the next property.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PullNoticeContent(
            key = key,
            value = value,
        )
    }

    /**
     * Null content throws; otherwise key is written before value.
     */
    override fun toJson(writer: JsonWriter, content: PullNoticeContent?) {
        if (content == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, content.key)
        writer.name("value")
        stringAdapter.toJson(writer, content.value)
        writer.endObject()
    }
}
