/*
 * Maps RecommendDialogCondition to and from a JSON object with a single timeRanges key, each
 * element read by the adapter Moshi resolves for RecommendDialogTimeRange. The class declares no
 * defaults, so fromJson needs no mask or reflective constructor and calls the constructor straight
 * away. Unknown keys are skipped together with their values.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RecommendDialogConditionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendDialogCondition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timeRanges")

    private val timeRangesAdapter: JsonAdapter<List<RecommendDialogTimeRange>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            RecommendDialogTimeRange::class.java,
        ),
        emptySet(),
        "timeRanges",
    )

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RecommendDialogCondition").append(')')
    }

    override fun fromJson(reader: JsonReader): RecommendDialogCondition {
        reader.beginObject()
        // Stays null when the key is missing. A repeated key keeps the last list read.
        var timeRanges: List<RecommendDialogTimeRange>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    timeRanges = timeRangesAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return RecommendDialogCondition(timeRanges = timeRanges)
    }

    override fun toJson(writer: JsonWriter, value_: RecommendDialogCondition?) {
        if (value_ == null) {
            // Only the list itself may be null. A null condition is refused rather than written as
            // JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeRanges")
        timeRangesAdapter.toJson(writer, value_.timeRanges)
        writer.endObject()
    }
}
