/*
 * Parses and writes the two-field strategy object for BizStrategyiesJson with Moshi, using one
 * nullable String adapter for both strategyId and strategyValue. fromJson fills two locals from
 * matched names and builds the object once the closing brace is consumed. toJson writes both names
 * in the same order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BizStrategyiesJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BizStrategyiesJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("strategyId", "strategyValue")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "strategyId")

  public override fun fromJson(reader: JsonReader): BizStrategyiesJson? {
    var strategyId: String? = null
    var strategyValue: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A missing strategyId or strategyValue stays null, which makes isVideoMix return false for
      // that object.
      when (reader.selectName(options)) {
        0 -> strategyId = stringAdapter.fromJson(reader)
        1 -> strategyValue = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BizStrategyiesJson(
        strategyId = strategyId,
        strategyValue = strategyValue
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BizStrategyiesJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("strategyId")
    stringAdapter.toJson(writer, value_.strategyId)
    writer.name("strategyValue")
    stringAdapter.toJson(writer, value_.strategyValue)
    writer.endObject()
  }

  /**
   * 40 matches the result length: a 21-character prefix, an 18-character class name and the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BizStrategyiesJson").append(')') }
}
