/*
 * Reads and writes RecommendPermanentCondition as a JSON object with one optional timeRanges
 * field. fromJson matches each name against the prebuilt options, hands the timeRanges value to a
 * list adapter that Moshi resolves, and skips any other name. toJson always writes the timeRanges
 * key.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

//noinspection MfClassStructure
class RecommendPermanentConditionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendPermanentCondition>() {
    /**
     * selectName returns 0 for timeRanges and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeRanges")

    /**
     * Decoding of each list element is left to whatever adapter Moshi resolves for
     * RecommendPermanentTimeRange.
     */
    private val nullableListOfRecommendPermanentTimeRangeAdapter:
        JsonAdapter<List<RecommendPermanentTimeRange>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RecommendPermanentTimeRange::class.java
            ),
            emptySet(),
            "timeRanges"
        )

    override fun fromJson(reader: JsonReader): RecommendPermanentCondition {
        // Stays null when the key is absent, so the condition then reports an empty list.
        var timeRanges: List<RecommendPermanentTimeRange>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated timeRanges key overwrites the value read earlier.
                0 -> timeRanges = nullableListOfRecommendPermanentTimeRangeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RecommendPermanentCondition(
            timeRanges = timeRanges
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: RecommendPermanentCondition?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even when the list is null.
        writer.name("timeRanges")
        nullableListOfRecommendPermanentTimeRangeAdapter.toJson(writer, value.timeRanges)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("RecommendPermanentCondition").append(')') }
}
