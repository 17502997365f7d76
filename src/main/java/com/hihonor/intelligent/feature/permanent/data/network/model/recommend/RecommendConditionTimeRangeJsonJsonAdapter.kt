/*
 * Reads and writes RecommendConditionTimeRangeJson as a JSON object with two required string keys,
 * startTime and endTime, and uses one String adapter for both. Keys not in the options are
 * skipped, and if a key repeats, the last value read is kept.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecommendConditionTimeRangeJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecommendConditionTimeRangeJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "startTime")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RecommendConditionTimeRangeJson").append(')') }

  override fun fromJson(reader: JsonReader): RecommendConditionTimeRangeJson {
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
        // An explicit JSON null for either key throws at once, since both properties are non-null
        // Strings.
        0 -> startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "startTime", reader)
        1 -> endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so construction throws a missing-property
    // error naming that key.
    return RecommendConditionTimeRangeJson(
        startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader)
    )
  }

  /**
   * Always writes both keys in startTime, endTime order; a null value itself is rejected rather
   * than written.
   */
  override fun toJson(writer: JsonWriter, value: RecommendConditionTimeRangeJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    stringAdapter.toJson(writer, value.endTime)
    writer.endObject()
  }
}
