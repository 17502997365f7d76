/*
 * Converts NativeParamOfBanner to and from a JSON object with one "serviceKey" string member.
 * Names are matched through the precomputed options, and the value is handed to a String adapter
 * obtained from the supplied Moshi.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NativeParamOfBannerJsonAdapter (
  moshi: Moshi
) : JsonAdapter<NativeParamOfBanner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("serviceKey")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "serviceKey")

  /**
   * Capacity 41 is exactly the result's length: 21 characters for "GeneratedJsonAdapter(", 19 for
   * the type name and 1 for ')'.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NativeParamOfBanner").append(')') }

  override fun fromJson(reader: JsonReader): NativeParamOfBanner {
    var serviceKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "serviceKey" overwrites the earlier value, and an absent one leaves null.
        0 -> serviceKey = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NativeParamOfBanner(
        serviceKey
    )
  }

  override fun toJson(writer: JsonWriter, `value`: NativeParamOfBanner?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value.serviceKey)
    writer.endObject()
  }
}
