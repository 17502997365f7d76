/*
 * Reads and writes MemoryTotal as a JSON object with one optional "text" key, using a single
 * String adapter taken from Moshi at construction for both directions. fromJson leaves text null
 * when the key is absent or holds null, and toJson always names the key before passing the value
 * on, null included.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION")
@SuppressWarnings("DEPRECATION")
class MemoryTotalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryTotal>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text")

    private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "text")

    override fun fromJson(reader: JsonReader): MemoryTotal {
        reader.beginObject()
        var text: String? = null
        while (reader.hasNext()) {
            // Index 0 is the position of "text" in options; if the key appears twice, the later
            // value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    text = textAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemoryTotal(
            text = text,
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemoryTotal?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 33 is the exact output length: 21 for the prefix, 11 for MemoryTotal and
        // 1 for the closing parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("MemoryTotal").append(')')
        }
    }
}
