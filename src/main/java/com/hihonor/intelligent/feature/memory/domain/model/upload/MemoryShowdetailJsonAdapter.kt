/*
 * Converts MemoryShowdetail to and from a JSON object with "appName" and "text" keys, sharing one
 * String adapter from the given Moshi for both. Both fields are nullable and have no defaults, so
 * fromJson passes null for any key that is absent or holds JSON null.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemoryShowdetailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemoryShowdetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "text")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "appName")

    override fun fromJson(reader: JsonReader): MemoryShowdetail {
        var appName: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the order given to options: 0 is appName and 1 is text. Unknown
            // keys are skipped, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> appName = stringAdapter.fromJson(reader)
                1 -> text = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MemoryShowdetail(
            appName = appName,
            text = text
        )
    }

    /**
     * A null value must be handled through nullSafe(); both keys are always written, null values
     * included.
     */
    override fun toJson(writer: JsonWriter, value_: MemoryShowdetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MemoryShowdetail").append(')')
    }
}
