/*
 * Serializes PresentAppInfo as a JSON object with "appName" and "appIconUrl". Members are read in
 * any order and written in a fixed order, both through one shared String adapter.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PresentAppInfoJsonAdapter (
  moshi: Moshi
) : JsonAdapter<PresentAppInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appName", "appIconUrl")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appName")

  /**
   * 36 = 21 for "GeneratedJsonAdapter(" + 14 for "PresentAppInfo" + 1 for ')'.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PresentAppInfo").append(')') }

  override fun fromJson(reader: JsonReader): PresentAppInfo {
    var appName: String? = null
    var appIconUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appName = stringAdapter.fromJson(reader)
        1 -> appIconUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either key may be missing from the input, which leaves its property null.
    return PresentAppInfo(
        appName,
        appIconUrl
    )
  }

  /**
   * Passing null throws NullPointerException; callers that need null support must use the
   * nullSafe() wrapper named in the message, which writes the null itself instead of calling this
   * method.
   */
  override fun toJson(writer: JsonWriter, `value`: PresentAppInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("appName")
    stringAdapter.toJson(writer, value.appName)
    writer.name("appIconUrl")
    stringAdapter.toJson(writer, value.appIconUrl)
    writer.endObject()
  }
}
