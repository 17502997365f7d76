/*
 * Converts RecommendDialogTimeRange to and from a JSON object with Moshi, using one string adapter
 * for both properties. fromJson skips unknown names and builds the value only after the object
 * closes. toJson writes startTime, then endTime.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [RecommendDialogTimeRange]
 */
class RecommendDialogTimeRangeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendDialogTimeRange>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("startTime", "endTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "startTime"
    )

    /**
     * A JSON null for either name fails at once. A name that never appears fails after endObject,
     * and a repeated name keeps its last value.
     */
    override fun fromJson(reader: JsonReader): RecommendDialogTimeRange {
        var startTime: String? = null
        var endTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> startTime = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("startTime", "startTime", reader)
                1 -> endTime = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("endTime", "endTime", reader)
                -1 -> {
                    // Unknown name; skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RecommendDialogTimeRange(
            startTime = startTime ?: throw Util.missingProperty(
                "startTime",
                "startTime",
                reader
            ),
            endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecommendDialogTimeRange?) {
        // Null is rejected instead of being written as JSON null, so nullable slots need this
        // adapter wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startTime")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        stringAdapter.toJson(writer, value_.endTime)
        writer.endObject()
    }

    /**
     * The capacity 46 fits the result exactly: 21 characters for the prefix, 24 for the class name
     * and one for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RecommendDialogTimeRange").append(')')
    }
}
