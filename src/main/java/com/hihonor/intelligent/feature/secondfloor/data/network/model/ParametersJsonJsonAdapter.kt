/*
 * Moshi adapter for ParametersJson. fromJson reads appId, type, path and key by their index in
 * options, skips unknown keys, and leaves any absent key null. toJson writes all four back under
 * the same names through one shared nullable String adapter.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParametersJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParametersJson>() {
  /**
   * Indices 0 to 3 follow this order and must stay aligned with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "type", "path", "key")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "appId")

  override fun fromJson(reader: JsonReader): ParametersJson {
    var appId: String? = null
    var type: String? = null
    var path: String? = null
    var key: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appId = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> path = stringAdapter.fromJson(reader)
        3 -> key = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is nullable and has no default, so the constructor is called directly and a
    // missing key never throws.
    return ParametersJson(
        appId = appId,
        type = type,
        path = path,
        key = key
    )
  }

  override fun toJson(writer: JsonWriter, value: ParametersJson?) {
    // A null value throws; use nullSafe() on this adapter to write nulls.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("path")
    stringAdapter.toJson(writer, value.path)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.endObject()
  }

  /**
   * Produces "GeneratedJsonAdapter(ParametersJson)", which is exactly 36 characters, the builder's
   * initial capacity.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ParametersJson").append(')') }
}
