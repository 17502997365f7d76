/*
 * Converts ReportEventExtra to and from a JSON object with the keys "target" and "params".
 * fromJson reads the keys in any order through the options table, skips unknown keys, and builds
 * the object only after the closing brace. toJson writes both keys every time, target first, with
 * params written as null when absent.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JsonAdapter for [ReportEventExtra], found by name for its @JsonClass. target is required
 * and must not be null; params may be absent or null.
 */
internal class ReportEventExtraJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReportEventExtra>() {
  /**
   * Index 0 from selectName is "target" and index 1 is "params", matching the branches in
   * fromJson. If a key appears twice, the later value wins.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("target", "params")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "target")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "params")

  override fun toString(): String = "GeneratedJsonAdapter(ReportEventExtra)"

  override fun fromJson(reader: JsonReader): ReportEventExtra {
    var target: String? = null
    var params: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for target throws at once instead of waiting for the missing-property check
        // at the end.
        0 -> target = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("target", "target", reader)
        1 -> params = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // For an unknown key, skipping both the name and its value keeps the reader on the next
          // key. For example, {"x":1,"target":"a"} yields target "a".
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReportEventExtra(
        target = target ?: throw Util.missingProperty("target", "target", reader),
        params = params
    )
  }

  override fun toJson(writer: JsonWriter, value: ReportEventExtra?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("target")
    stringAdapter.toJson(writer, value.target)
    writer.name("params")
    nullableStringAdapter.toJson(writer, value.params)
    writer.endObject()
  }
}
