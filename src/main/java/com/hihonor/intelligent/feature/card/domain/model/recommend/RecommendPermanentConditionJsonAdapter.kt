/*
 * Converts RecommendPermanentCondition to and from a JSON object with a single optional timeRanges
 * array, handing list elements to the adapter Moshi supplies for RecommendPermanentTimeRange.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JsonAdapter for RecommendPermanentCondition
 *
 */
class RecommendPermanentConditionJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecommendPermanentCondition>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "timeRanges"
    )

    /**
     * Requested as the parameterized type List<RecommendPermanentTimeRange>, so each array element
     * goes through the element type's adapter.
     */
    private val timeRangesAdapter: JsonAdapter<List<RecommendPermanentTimeRange>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            RecommendPermanentTimeRange::class.java
        ),
        emptySet(),
        "timeRanges"
    )

    override fun fromJson(reader: JsonReader): RecommendPermanentCondition? {
        reader.beginObject()
        var timeRanges: List<RecommendPermanentTimeRange>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null or presence check here: a missing key and a JSON null both
                    // leave timeRanges null.
                    timeRanges = timeRangesAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Always returns an instance despite the nullable return type; an empty object yields
        // RecommendPermanentCondition(null).
        return RecommendPermanentCondition(timeRanges)
    }

    override fun toJson(writer: JsonWriter, value: RecommendPermanentCondition?) {
        // Null input is rejected; callers that want to write null must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("timeRanges")
        timeRangesAdapter.toJson(writer, value.timeRanges)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("RecommendPermanentCondition")
            .append(')')
    }
}
