/*
 * Converts RecallSourceInfo to and from a JSON object with two optional fields. Nested parameters
 * go to the adapter that Moshi supplies for HapSdkParamsJson. RecallSourceInfo has no default
 * values, so fromJson keeps no presence mask and calls the constructor directly.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(
    "DEPRECATION_ERROR",
    "DEPRECATION"
)
public class RecallSourceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RecallSourceInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("recallSourceType", "hapSdkParams")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "recallSourceType")

    /**
     * The nested adapter is resolved from the Moshi instance at construction, so Moshi must be
     * able to supply one for HapSdkParamsJson.
     */
    private val nullableHapSdkParamsJsonAdapter: JsonAdapter<HapSdkParamsJson?> =
        moshi.adapter(HapSdkParamsJson::class.java, emptySet(), "hapSdkParams")

    /**
     * A missing name and an explicit JSON null both give null, because both holders start as null
     * and no presence tracking is kept.
     */
    override fun fromJson(reader: JsonReader): RecallSourceInfo {
        var recallSourceType: String? = null

        var hapSdkParams: HapSdkParamsJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> recallSourceType = this.nullableStringAdapter.fromJson(reader)
                1 -> hapSdkParams = this.nullableHapSdkParamsJsonAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RecallSourceInfo(
            recallSourceType,
            hapSdkParams
        )
    }

    override fun toJson(writer: JsonWriter, value: RecallSourceInfo?): Unit {
        if (value == null) {
            // Callers that may pass null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recallSourceType")
        this.nullableStringAdapter.toJson(writer, value.recallSourceType)
        writer.name("hapSdkParams")
        this.nullableHapSdkParamsJsonAdapter.toJson(writer, value.hapSdkParams)
        writer.endObject()
    }

    /**
     * The capacity of 38 is 21 + 16 + 1, the exact length of the resulting text.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RecallSourceInfo").append(')')
    }
}
