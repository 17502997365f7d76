/*
 * Converts SpecInfoJson to and from a JSON object that holds the optional strings showMaxCount and
 * specType, through Moshi. fromJson walks the object key by key and sends known keys through a
 * shared nullable String adapter. It skips every other key, then constructs SpecInfoJson once the
 * object ends. toJson always writes both names in the same order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SpecInfoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpecInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("showMaxCount", "specType")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "showMaxCount")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SpecInfoJson").append(')') }

  public override fun fromJson(reader: JsonReader): SpecInfoJson {
    var showMaxCount: String? = null
    var specType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> showMaxCount = nullableStringAdapter.fromJson(reader)
        1 -> specType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader on the next key, so in
          // {"x":{"y":1},"specType":"a"} specType is still read as "a".
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SpecInfoJson(
        showMaxCount = showMaxCount,
        specType = specType,
    )
  }

  public override fun toJson(writer: JsonWriter, json: SpecInfoJson?) {
    if (json == null) {
      // A null object is rejected here rather than written as JSON null; wrap the adapter with
      // nullSafe() when values may be null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("showMaxCount")
    nullableStringAdapter.toJson(writer, json.showMaxCount)
    writer.name("specType")
    nullableStringAdapter.toJson(writer, json.specType)
    writer.endObject()
  }
}
