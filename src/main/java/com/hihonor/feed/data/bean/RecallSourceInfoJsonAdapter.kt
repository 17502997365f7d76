/*
 * Converts RecallSourceInfo to and from a JSON object using Moshi's streaming reader and writer.
 * The constructor resolves one adapter per field from the given Moshi, so nested HapSdkParams are
 * handled by whatever adapter that Moshi supplies. fromJson and toJson then only walk tokens.
 * Reading accepts unknown and missing keys and leaves absent fields null.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RecallSourceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RecallSourceInfo>() {
    /**
     * selectName returns the index of a key in this list, so 0 must stay recallSourceType and 1
     * must stay hapSdkParams to match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recallSourceType", "hapSdkParams")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "recallSourceType")

    private val hapSdkParamsAdapter: JsonAdapter<HapSdkParams?> = moshi.adapter(HapSdkParams::class.java, emptySet(), "hapSdkParams")

    override fun fromJson(reader: JsonReader): RecallSourceInfo {
        reader.beginObject()
        var recallSourceType: String? = null

        var hapSdkParams: HapSdkParams? = null

        while (reader.hasNext()) {
            // If a key appears twice, it is read twice and the last value wins. An explicit JSON
            // null is accepted and stored as null.
            when (reader.selectName(options)) {
                0 -> recallSourceType = stringAdapter.fromJson(reader)

                1 -> hapSdkParams = hapSdkParamsAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return RecallSourceInfo(recallSourceType = recallSourceType, hapSdkParams = hapSdkParams)
    }

    override fun toJson(writer: JsonWriter, value: RecallSourceInfo?) {
        when (value) {
            // A null bean is refused instead of being written as JSON null. Callers who need that
            // must wrap this adapter with nullSafe().
            null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> value.let {
                writer.beginObject()
                // Both names are always written. A null field goes to the writer as a null value,
                // so whether its key shows up depends on the writer's serializeNulls setting.
                writer.name("recallSourceType")
                stringAdapter.toJson(writer, value.recallSourceType)

                writer.name("hapSdkParams")
                hapSdkParamsAdapter.toJson(writer, value.hapSdkParams)
                writer.endObject()
            }
        }
    }

    /**
     * The capacity of 38 is the exact length of the text: 21 characters for
     * "GeneratedJsonAdapter(", 16 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RecallSourceInfo").append(')')
    }
}
