/*
 * Reads and writes LocInfoJson as a JSON object keyed only by "locIndex", using Moshi. It has the
 * same shape as the LocInfo adapter but builds a LocInfoJson.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LocInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("locIndex")

    /**
     * Using the boxed Integer type lets a null locIndex pass through.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "locIndex")

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("LocInfoJson").append(')') }

    override fun fromJson(reader: JsonReader): LocInfoJson {
        var locIndex: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any name other than "locIndex" gives -1, and both its name and value are skipped.
            when (reader.selectName(options)) {
                0 -> locIndex = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before it is built. An absent key yields a null locIndex.
        reader.endObject()
        return LocInfoJson(
            locIndex = locIndex
        )
    }

    override fun toJson(writer: JsonWriter, value_: LocInfoJson?) {
        // Writing a null value throws, so it must be wrapped with nullSafe first.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locIndex")
        nullableIntAdapter.toJson(writer, value_.locIndex)
        writer.endObject()
    }
}
