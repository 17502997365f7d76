/*
 * Converts RecommendPermanentTimeRange to and from a two-field JSON object with Moshi. Both fields
 * are required. Reading throws when either field is missing or null, and unknown names are
 * skipped. Writing always emits startTime and then endTime.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecommendPermanentTimeRangeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendPermanentTimeRange>() {
    private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "startTime")

    override fun toString(): String = "GeneratedJsonAdapter(${"RecommendPermanentTimeRange"})"

    override fun fromJson(reader: JsonReader): RecommendPermanentTimeRange {
        var startTime: String? = null
        var endTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws at once, using the exception built by
                // Util.unexpectedNull with the field name and reader position. If a name appears
                // twice, the later value replaces the earlier one.
                0 -> startTime = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("startTime", "startTime", reader)
                1 -> endTime = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("endTime", "endTime", reader)
            }
        }
        reader.endObject()
        // A field that never appeared is still null at this point, so Util.missingProperty is
        // thrown. For example, {"startTime":"8"} fails on endTime.
        return RecommendPermanentTimeRange(
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader)
        )
    }

    /**
     * The value must not be null. Both properties are non-null strings, so the written object
     * always has both names.
     */
    override fun toJson(writer: JsonWriter, value: RecommendPermanentTimeRange?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        stringAdapter.toJson(writer, value.endTime)
        writer.endObject()
    }
}
