/*
 * Converts RecallSourceInfoJson to and from JSON with Moshi, passing hapApiParams to a nullable
 * HapApiParamsJson adapter and skipping every other key. The field has no default, so fromJson
 * needs no bitmask or reflective constructor; a missing key simply leaves the value null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RecallSourceInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecallSourceInfoJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("hapApiParams")

    private val nullableHapApiParamsJsonAdapter: JsonAdapter<HapApiParamsJson?> =
        moshi.adapter(HapApiParamsJson::class.java, emptySet(), "hapApiParams")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RecallSourceInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): RecallSourceInfoJson? {
        var hapApiParams: HapApiParamsJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key appears more than once, the later value overwrites the earlier one.
                0 -> hapApiParams = nullableHapApiParamsJsonAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key and an explicit JSON null give the same result, because the local variable
        // starts as null.
        return RecallSourceInfoJson(
            hapApiParams = hapApiParams,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecallSourceInfoJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The name is written even when the value is null; how the null is written is left to the
        // child adapter and the writer.
        writer.beginObject()
        writer.name("hapApiParams")
        nullableHapApiParamsJsonAdapter.toJson(writer, value_.hapApiParams)
        writer.endObject()
    }
}
