/*
 * Moshi adapter that reads a JSON object into an AtmosphereActivity and writes it back. fromJson
 * walks the object's names through the options table, hands each matching value to one shared
 * nullable string adapter, skips any other name, and builds the object only after the closing
 * brace. Both fields are optional, so a missing key or an explicit null simply leaves that field
 * null. toJson writes both keys in a fixed order and throws on a null value.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AtmosphereActivityJsonAdapter(moshi: Moshi) : JsonAdapter<AtmosphereActivity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("realFileUrl", "downloadUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "realFileUrl")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AtmosphereActivity").append(')')
    }

    override fun fromJson(reader: JsonReader): AtmosphereActivity {
        var realFileUrl: String? = null
        var downloadUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> realFileUrl = nullableStringAdapter.fromJson(reader)
                1 -> downloadUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Any name not listed in options is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, since each read overwrites the local; an absent key
        // leaves its field null.
        return AtmosphereActivity(
                realFileUrl = realFileUrl,
                downloadUrl = downloadUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: AtmosphereActivity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("realFileUrl")
        nullableStringAdapter.toJson(writer, value_.realFileUrl)
        writer.name("downloadUrl")
        nullableStringAdapter.toJson(writer, value_.downloadUrl)
        writer.endObject()
    }
}
