/*
 * Reads and writes a RecommendDialogCondition as a JSON object whose only known field is
 * timeRanges. fromJson walks the object's names, hands the timeRanges value to the list adapter
 * built from the Moshi instance, and skips every other name. toJson writes that one field back
 * through the same list adapter.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RecommendDialogConditionJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<RecommendDialogCondition>() {
	@JvmField
	val options: JsonReader.Options = JsonReader.Options.of("timeRanges")

	@JvmField
	val nullableListOfRecommendDialogTimeRangeAdapter:
			JsonAdapter<List<RecommendDialogTimeRange>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java,
					RecommendDialogTimeRange::class.java), emptySet(), "timeRanges")

	override fun fromJson(reader: JsonReader): RecommendDialogCondition {
		var timeRanges: List<RecommendDialogTimeRange>? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// selectName gives 0 for timeRanges and -1 for any other name; a repeated timeRanges
			// key overwrites the earlier value, and if the key never appears timeRanges stays
			// null.
			when (reader.selectName(options)) {
				0 -> timeRanges = nullableListOfRecommendDialogTimeRangeAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return RecommendDialogCondition(
			timeRanges = timeRanges,
		)
	}

	override fun toJson(writer: JsonWriter, value: RecommendDialogCondition?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("timeRanges")
		nullableListOfRecommendDialogTimeRangeAdapter.toJson(writer, value.timeRanges)
		writer.endObject()
	}

	override fun toString(): String = buildString(46) {
			append("GeneratedJsonAdapter(").append("RecommendDialogCondition").append(')')
		}
}
