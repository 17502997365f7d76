/*
 * Converts RecommendPermanentCondition to and from a JSON object with a single timeRanges list.
 * Each element is read through the adapter Moshi resolves for RecommendPermanentTimeRange.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RecommendPermanentConditionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendPermanentCondition>() {
    private val options: Options = Options.of("timeRanges")

    private val timeRangesAdapter: JsonAdapter<List<RecommendPermanentTimeRange>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RecommendPermanentTimeRange::class.java
            ), emptySet(), "timeRanges"
        )

    /**
     * No presence mask is kept because timeRanges has no default. A missing key, an empty object
     * or a JSON null all yield a condition with a null list, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): RecommendPermanentCondition {
        var result0: List<RecommendPermanentTimeRange>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A failure inside any element, such as a time range without startTime, aborts the
                // whole parse.
                0 -> result0 = timeRangesAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RecommendPermanentCondition(
            result0
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecommendPermanentCondition?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("timeRanges")
        timeRangesAdapter.toJson(writer, value_.timeRanges)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RecommendPermanentCondition)"
}
