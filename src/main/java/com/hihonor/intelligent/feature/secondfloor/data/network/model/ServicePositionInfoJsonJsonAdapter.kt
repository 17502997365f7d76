/*
 * Converts between ServicePositionInfoJson and a JSON object whose only known key,
 * operationSubject, maps to the servicePositionInfo string; other keys are ignored on read.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ServicePositionInfoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ServicePositionInfoJson>() {
  /**
   * Precomputed key table so selectName matches operationSubject as index 0 without building name
   * strings.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("operationSubject")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "servicePositionInfo")

  public override fun toString(): String = "GeneratedJsonAdapter(ServicePositionInfoJson)"

  public override fun fromJson(reader: JsonReader): ServicePositionInfoJson {
    // Stays null when the key is absent; if the key appears twice, the last value wins.
    var servicePositionInfo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> servicePositionInfo = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ServicePositionInfoJson(
        servicePositionInfo = servicePositionInfo,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ServicePositionInfoJson?) {
    // Null values are rejected here; callers wanting null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("operationSubject")
    stringAdapter.toJson(writer, value_.servicePositionInfo)
    writer.endObject()
  }
}
