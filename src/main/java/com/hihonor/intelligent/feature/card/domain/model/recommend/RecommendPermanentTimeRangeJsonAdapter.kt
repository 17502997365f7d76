/*
 * Reads and writes RecommendPermanentTimeRange as a JSON object whose startTime and endTime are
 * both required non-null strings. fromJson fails on an explicit null as soon as it reads one. It
 * fails on an absent key only after the whole object is consumed.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for [RecommendPermanentTimeRange]
 */
class RecommendPermanentTimeRangeJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendPermanentTimeRange>() {

    private val options = JsonReader.Options.of("startTime", "endTime")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "startTime")

    override fun fromJson(reader: JsonReader): RecommendPermanentTimeRange {
        var startTime: String? = null
        var endTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value. A JSON null throws at once
                    // rather than being treated as missing.
                    startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "startTime", reader)
                }
                1 -> {
                    endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped, so extra fields in the input do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required-field checks run after endObject, so an error for a missing field reports
        // the reader's position after the object.
        return RecommendPermanentTimeRange(
            startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
            endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RecommendPermanentTimeRange?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        stringAdapter.toJson(writer, value.endTime)
        writer.endObject()
    }

    /**
     * 49 is the exact length of the built text.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(")
        append("RecommendPermanentTimeRange")
        append(')')
    }
}
