/*
 * Reads and writes SpecInfo as a JSON object with two optional keys, showMaxCount and specType.
 * Both field adapters come from the Moshi instance at construction and serve both directions.
 * fromJson matches keys by their index in options, and toJson always writes both keys, even when a
 * value is null.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SpecInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SpecInfo>() {
    /**
     * Index 0 is showMaxCount and index 1 is specType, and the when branches in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("showMaxCount", "specType")

    /**
     * Boxed Int type, so a JSON null reads as null instead of failing as a primitive would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "showMaxCount",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "specType")

    override fun toString(): String =
        buildString(
            capacity = 30,
        ) {
            append("GeneratedJsonAdapter(").append("SpecInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): SpecInfo {
        reader.beginObject()
        var showMaxCount: Int? = null
        var specType: String? = null
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped along with its whole value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> showMaxCount = nullableIntAdapter.fromJson(reader)
                1 -> specType = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SpecInfo(
            showMaxCount = showMaxCount,
            specType = specType,
        )
    }

    override fun toJson(writer: JsonWriter, info: SpecInfo?) {
        // Null input is rejected rather than written as JSON null.
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showMaxCount")
        nullableIntAdapter.toJson(writer, info.showMaxCount)
        writer.name("specType")
        nullableStringAdapter.toJson(writer, info.specType)
        writer.endObject()
    }
}
