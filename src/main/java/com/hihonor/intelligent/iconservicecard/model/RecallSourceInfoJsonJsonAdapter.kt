/*
 * Converts RecallSourceInfoJson to and from a JSON object with the single key hapApiParams. The
 * nested object is passed to the adapter Moshi resolves for HapApiParamsJson. The property has no
 * default, so an absent key yields null and no mask or reflective constructor is needed.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RecallSourceInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RecallSourceInfoJson>() {
    private val options = JsonReader.Options.of("hapApiParams")

    private val hapApiParamsJsonAdapter = moshi.adapter<HapApiParamsJson>(HapApiParamsJson::class.java, emptySet(), "hapApiParams")

    public override fun fromJson(reader: JsonReader): RecallSourceInfoJson {
        reader.beginObject()
        var hapApiParams: HapApiParamsJson? = null
        while (reader.hasNext()) {
            // Keys other than hapApiParams are skipped with their values, and a repeated key keeps
            // the last value read.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> hapApiParams = this.hapApiParamsJsonAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RecallSourceInfoJson(hapApiParams)
    }

    /**
     * Null input throws instead of being written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value: RecallSourceInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hapApiParams")
        this.hapApiParamsJsonAdapter.toJson(writer, value.hapApiParams)
        writer.endObject()
    }

    public override fun toString(): String {
        // 42 is the length of "GeneratedJsonAdapter(RecallSourceInfoJson)".
        val stringBuilder = StringBuilder(42)
        stringBuilder.append("GeneratedJsonAdapter").append('(').append("RecallSourceInfoJson").append(')')
        return stringBuilder.toString()
    }
}
