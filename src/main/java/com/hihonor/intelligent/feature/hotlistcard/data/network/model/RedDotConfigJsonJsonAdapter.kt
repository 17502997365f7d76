/*
 * Reads and writes RedDotConfigJson, an object with a boolean redDotSwitch and a string
 * showInterval, matching the two keys by index through pre-encoded options. The keys may come in
 * any order, and unknown ones are skipped along with their values.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JsonAdapter for [RedDotConfigJson], found by name for its @JsonClass. An absent key keeps
 * the property's default (redDotSwitch false); a JSON null is kept as null.
 */
public class RedDotConfigJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RedDotConfigJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("redDotSwitch", "showInterval")

  /**
   * The boxed Boolean type lets a JSON null be read and written, where a primitive boolean adapter
   * would fail on it.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "redDotSwitch")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "showInterval")

  override fun toString(): String = "GeneratedJsonAdapter(RedDotConfigJson)"

  override fun fromJson(reader: JsonReader): RedDotConfigJson {
    var redDotSwitch: Boolean? = false
    var showInterval: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"extra":1,"redDotSwitch":true} gives redDotSwitch true and showInterval
        // null, and extra is skipped.
        0 -> redDotSwitch = booleanAdapter.fromJson(reader)
        1 -> showInterval = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RedDotConfigJson(redDotSwitch = redDotSwitch, showInterval = showInterval)
  }

  override fun toJson(writer: JsonWriter, value: RedDotConfigJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both names go to the writer in a fixed order, redDotSwitch first; the writer's
    // serializeNulls setting decides whether a pair with a null value is kept or dropped.
    writer.name("redDotSwitch")
    booleanAdapter.toJson(writer, value.redDotSwitch)
    writer.name("showInterval")
    stringAdapter.toJson(writer, value.showInterval)
    writer.endObject()
  }
}
