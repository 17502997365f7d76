/*
 * Converts RecommendDialogTimeRange to and from a JSON object holding two string properties.
 * fromJson fills nullable locals in any key order, skips unknown keys and builds the object after
 * endObject. toJson always writes startTime and then endTime.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RecommendDialogTimeRangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecommendDialogTimeRange>() {
  /**
   * selectName gives "startTime" index 0 and "endTime" index 1, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "startTime")

  /**
   * An explicit null for either key throws unexpectedNull as soon as it is read. A repeated key
   * keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): RecommendDialogTimeRange {
    var startTime: String? = null
    var endTime: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> startTime = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("startTime", "startTime", reader)
        1 -> endTime = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("endTime", "endTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped, so that the next hasNext call starts at
          // the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object that lacks endTime, such as one holding only startTime, throws missingProperty for
    // endTime.
    return RecommendDialogTimeRange(startTime = startTime ?: throw
        Util.missingProperty("startTime", "startTime", reader),
        endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader))
  }

  public override fun toJson(writer: JsonWriter, value_: RecommendDialogTimeRange?) {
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
   * 46 is the exact length of the result: 21 characters of prefix, 24 of class name and one
   * parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("RecommendDialogTimeRange").append(')')
    }
}
