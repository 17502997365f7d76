/*
 * Reads and writes RecommendPermanentTimeRange, where both keys are required and must not be null.
 * fromJson fails at once on an explicit null and checks for missing keys only after the object is
 * closed. toJson writes startTime and then endTime.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecommendPermanentTimeRangeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendPermanentTimeRange>() {
    private val options: Options = Options.of("startTime", "endTime")

    /**
     * Typed as non-null, but fromJson can still return null for a JSON null, which the checks
     * below catch.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "startTime"
    )

    override fun fromJson(reader: JsonReader): RecommendPermanentTimeRange {
        var result0: String? = null
        var result1: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    // An explicit null, such as "startTime": null, throws the exception built by
                    // Util.unexpectedNull, which names the field and the reader path, without
                    // reading further.
                    if (result0 == null) {
                        throw Util.unexpectedNull("startTime", "startTime", reader)
                    }
                }
                1 -> {
                    result1 = stringAdapter.fromJson(reader)
                    if (result1 == null) {
                        throw Util.unexpectedNull("endTime", "endTime", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Runs only after endObject, so keys are accepted in any order. An object such as
        // {"endTime": "x"} fails here for startTime, and unknown keys never satisfy this check.
        if (result0 == null) {
            throw Util.missingProperty("startTime", "startTime", reader)
        }
        if (result1 == null) {
            throw Util.missingProperty("endTime", "endTime", reader)
        }
        return RecommendPermanentTimeRange(
            result0,
            result1
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecommendPermanentTimeRange?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("startTime")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        stringAdapter.toJson(writer, value_.endTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RecommendPermanentTimeRange)"
}
