/*
 * Reads and writes SpecInfoJson as a JSON object with the same two optional keys as SpecInfo,
 * showMaxCount and specType. fromJson keeps each value in a local nullable and builds the object
 * after endObject, so an absent key stays null. toJson writes both keys in options order, emitting
 * JSON null for null fields.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SpecInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SpecInfoJson>() {
    /**
     * The order here fixes the indexes 0 and 1 that fromJson switches on; reordering the names
     * without the branches swaps the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("showMaxCount", "specType")

    /**
     * Boxed Int, so showMaxCount may be null or absent without an error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "showMaxCount",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "specType",
    )

    override fun toString() = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("SpecInfoJson")
        append(')')
    }

    override fun fromJson(reader: JsonReader): SpecInfoJson {
        reader.beginObject()
        var showMaxCount: Int? = null
        var specType: String? = null
        while (reader.hasNext()) {
            // Example: {"specType":"a","other":5} sets specType, skips other, and leaves
            // showMaxCount null.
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
        return SpecInfoJson(
            showMaxCount = showMaxCount,
            specType = specType,
        )
    }

    override fun toJson(writer: JsonWriter, info: SpecInfoJson?) {
        // A null value throws here; only a nullSafe wrapper lets null through as JSON null.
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
