/*
 * Serializes H5Param as a JSON object with appName and deepLink strings, both handled by one
 * shared string adapter. fromJson reads keys in any order, ignores unknown ones and leaves null
 * any field whose key is not present. toJson writes appName then deepLink.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class H5ParamJsonAdapter(moshi: Moshi) : JsonAdapter<H5Param>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appName", "deepLink")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appName")

  public override fun fromJson(reader: JsonReader): H5Param {
    var appName: String? = null
    var deepLink: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 matches appName and 1 matches deepLink, following the options order. A result of
      // -1 leaves the name unread, hence skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> appName = stringAdapter.fromJson(reader)
        1 -> deepLink = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return H5Param(
        appName = appName,
        deepLink = deepLink,
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: H5Param?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appName")
    stringAdapter.toJson(writer, `value`.appName)
    writer.name("deepLink")
    stringAdapter.toJson(writer, `value`.deepLink)
    writer.endObject()
  }

  /**
   * 29 equals 21 prefix characters plus 7 for H5Param plus the closing parenthesis.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("H5Param").append(')')
    }
}
