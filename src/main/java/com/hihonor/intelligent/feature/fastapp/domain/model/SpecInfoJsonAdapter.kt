/*
 * Reads and writes SpecInfo as a JSON object with two optional string keys, showMaxCount and
 * specType, through Moshi. fromJson checks each key against a prebuilt options table and decodes
 * matched values with one shared nullable String adapter. It skips unknown keys and builds
 * SpecInfo only after the object closes. toJson writes both names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SpecInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpecInfo>() {
  /**
   * selectName returns the index of the matching name, so showMaxCount is 0 and specType is 1;
   * reordering these names would swap the fields in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("showMaxCount", "specType")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "showMaxCount")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SpecInfo").append(')') }

  public override fun fromJson(reader: JsonReader): SpecInfo {
    var showMaxCount: String? = null
    var specType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and a key that never appears leaves its
        // field null.
        0 -> showMaxCount = nullableStringAdapter.fromJson(reader)
        1 -> specType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SpecInfo(
        showMaxCount = showMaxCount,
        specType = specType,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SpecInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("showMaxCount")
    nullableStringAdapter.toJson(writer, value_.showMaxCount)
    writer.name("specType")
    nullableStringAdapter.toJson(writer, value_.specType)
    writer.endObject()
  }
}
