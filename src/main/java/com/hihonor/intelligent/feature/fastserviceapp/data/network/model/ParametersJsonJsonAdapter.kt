/*
 * Converts ParametersJson to and from a JSON object with four string members: appId, type, path
 * and key. Every member has the same type, so one nullable String adapter from Moshi serves all
 * four. fromJson collects the values into locals and constructs the object once the input object
 * ends. toJson writes all four names back in the same order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParametersJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ParametersJson>() {
  /**
   * The index order here must match the 0 to 3 branches in fromJson, and a name not in the list
   * yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "type", "path", "key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appId")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ParametersJson").append(')') }

  override fun fromJson(reader: JsonReader): ParametersJson {
    var appId: String? = null
    var type: String? = null
    var path: String? = null
    var key: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated name overwrites the earlier value, so {"appId":"a","appId":"b"} ends with
        // appId "b".
        0 -> appId = nullableStringAdapter.fromJson(reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        2 -> path = nullableStringAdapter.fromJson(reader)
        3 -> key = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ParametersJson(
        appId = appId,
        type = type,
        path = path,
        key = key
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParametersJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    nullableStringAdapter.toJson(writer, value_.appId)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("path")
    nullableStringAdapter.toJson(writer, value_.path)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.endObject()
  }
}
