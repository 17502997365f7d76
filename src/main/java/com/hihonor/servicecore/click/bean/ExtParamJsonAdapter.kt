/*
 * Reads and writes ExtParam as a JSON object with a single nullable string, "yybRtExtData". Every
 * other key in the input is skipped, and if the key is absent the field stays null.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExtParamJsonAdapter(moshi: Moshi) : JsonAdapter<ExtParam>() {

    private val options = JsonReader.Options.of(
        "yybRtExtData"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "yybRtExtData"
    )

    override fun toString(): String {
        // The capacity of 30 equals 21 characters of "GeneratedJsonAdapter(", 8 of "ExtParam" and
        // one ")".
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("ExtParam").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): ExtParam {
        reader.beginObject()
        var yybRtExtData: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unmatched name and its value must be skipped, because selectName
                    // does not consume a name it cannot match.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> yybRtExtData = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ExtParam(yybRtExtData = yybRtExtData)
    }

    override fun toJson(writer: JsonWriter, value: ExtParam?) {
        // A null input fails here with IllegalArgumentException.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("yybRtExtData")
        nullableStringAdapter.toJson(writer, value.yybRtExtData)
        writer.endObject()
    }
}
