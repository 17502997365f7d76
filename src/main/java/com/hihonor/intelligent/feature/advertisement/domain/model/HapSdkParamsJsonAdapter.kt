/*
 * Reads and writes HapSdkParams, not HapSdkParamsJson, as a JSON object whose mediaId and adUnitId
 * strings share one nullable String adapter. With no constructor defaults, reading calls the
 * constructor directly, and any absent name simply yields null.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class HapSdkParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HapSdkParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mediaId", "adUnitId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediaId")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("HapSdkParams").append(')') }

  override fun fromJson(reader: JsonReader): HapSdkParams {
    var mediaId: String? = null
    var adUnitId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices 0 and 1 follow the order in options, and -1 means a name outside that table.
      when (reader.selectName(options)) {
        0 -> mediaId = nullableStringAdapter.fromJson(reader)
        1 -> adUnitId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HapSdkParams(
        mediaId = mediaId,
        adUnitId = adUnitId,
    )
  }

  /**
   * Both names are always written in the same order. Each value goes through the nullable String
   * adapter, so a null field is passed on as null rather than dropped here.
   */
  override fun toJson(writer: JsonWriter, value: HapSdkParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mediaId")
    nullableStringAdapter.toJson(writer, value.mediaId)
    writer.name("adUnitId")
    nullableStringAdapter.toJson(writer, value.adUnitId)
    writer.endObject()
  }
}
