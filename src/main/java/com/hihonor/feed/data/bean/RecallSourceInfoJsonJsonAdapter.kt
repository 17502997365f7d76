/*
 * Reads and writes RecallSourceInfoJson, the @Json-annotated form whose nested params are
 * HapSdkParamsJson rather than HapSdkParams. The key list, the skipping of unknown names and the
 * null handling follow the same pattern as the RecallSourceInfo adapter, so both fields stay
 * optional. The nested adapter is fetched from Moshi once, at construction, and reused for every
 * call.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RecallSourceInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RecallSourceInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("recallSourceType", "hapSdkParams")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "recallSourceType")

    private val hapSdkParamsJsonAdapter: JsonAdapter<HapSdkParamsJson?> = moshi.adapter(HapSdkParamsJson::class.java, emptySet(), "hapSdkParams")

    override fun fromJson(reader: JsonReader): RecallSourceInfoJson {
        reader.beginObject()
        var recallSourceType: String? = null

        var hapSdkParams: HapSdkParamsJson? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> recallSourceType = stringAdapter.fromJson(reader)

                // The nested object is handed whole to the HapSdkParamsJson adapter. A JSON null
                // here simply leaves hapSdkParams null.
                1 -> hapSdkParams = hapSdkParamsJsonAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value must both be skipped. Skipping only the name would
                    // leave the reader positioned on an orphaned value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return RecallSourceInfoJson(recallSourceType = recallSourceType, hapSdkParams = hapSdkParams)
    }

    override fun toJson(writer: JsonWriter, value: RecallSourceInfoJson?) {
        when (value) {
            // There is no nullable output path. Writing a null RecallSourceInfoJson directly
            // throws before anything is emitted.
            null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> value.let {
                writer.beginObject()
                writer.name("recallSourceType")
                stringAdapter.toJson(writer, value.recallSourceType)

                writer.name("hapSdkParams")
                hapSdkParamsJsonAdapter.toJson(writer, value.hapSdkParams)
                writer.endObject()
            }
        }
    }

    /**
     * 42 is 21 + 20 + 1: the prefix, "RecallSourceInfoJson" and the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RecallSourceInfoJson").append(')')
    }
}
