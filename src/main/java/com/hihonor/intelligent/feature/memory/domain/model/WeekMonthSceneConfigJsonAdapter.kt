/*
 * Converts WeekMonthSceneConfig to and from a JSON object with the boolean switches "weekSummary"
 * and "monthSummary". Reading collects both values into nullable locals and skips unknown names.
 * It builds the config only when both switches were seen; writing always emits both.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WeekMonthSceneConfigJsonAdapter(moshi: Moshi) : JsonAdapter<WeekMonthSceneConfig>()
    {
  private val options: JsonReader.Options = JsonReader.Options.of("weekSummary",
      "monthSummary")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "weekSummary")

  override fun fromJson(reader: JsonReader): WeekMonthSceneConfig {
    // Nullable locals let a missing key be told apart from false, which is a valid value to read.
    var weekSummary: Boolean? = null
    var monthSummary: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either switch is rejected here rather than read as false.
        0 -> weekSummary = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("weekSummary", "weekSummary", reader)
        1 -> monthSummary = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("monthSummary", "monthSummary", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"weekSummary":true} reaches this point with monthSummary still null and throws
    // missingProperty, so neither switch quietly defaults to false.
    return WeekMonthSceneConfig(
        weekSummary = weekSummary ?: throw Util.missingProperty("weekSummary",
            "weekSummary", reader),
        monthSummary = monthSummary ?: throw Util.missingProperty("monthSummary",
            "monthSummary", reader)
    )
  }

  /**
   * Null is rejected before any output is written.
   */
  override fun toJson(writer: JsonWriter, value: WeekMonthSceneConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("weekSummary")
    booleanAdapter.toJson(writer, value.weekSummary)
    writer.name("monthSummary")
    booleanAdapter.toJson(writer, value.monthSummary)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("WeekMonthSceneConfig").append(')') }
}
