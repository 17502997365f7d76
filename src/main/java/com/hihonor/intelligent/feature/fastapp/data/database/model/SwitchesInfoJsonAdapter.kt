/*
 * Maps SwitchesInfo to a JSON object that stores switchType under key and switchStatus under
 * status. Both fields are optional: fromJson leaves any absent one null, skips unknown keys, and
 * builds the object once the closing brace is read. toJson writes both keys in that order.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SwitchesInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SwitchesInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "status")

  /**
   * One String adapter serves both fields because they share a type.
   */
  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "switchType")

  override fun toString(): String = "GeneratedJsonAdapter(SwitchesInfo)"

  override fun fromJson(reader: JsonReader): SwitchesInfo {
    var key: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // key
          key = stringAdapter.fromJson(reader)
        }
        1 -> {
          // status
          status = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"status":"on"} this yields SwitchesInfo(null, "on").
    return SwitchesInfo(key, status)
  }

  override fun toJson(writer: JsonWriter, value: SwitchesInfo?) {
    if (value == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    with(value) {
      writer.name("key")
      // The JSON names differ from the property names, so these must stay in step with the @Json
      // annotations.
      stringAdapter.toJson(writer, value.switchType)
      writer.name("status")
      stringAdapter.toJson(writer, value.switchStatus)
    }
    writer.endObject()
  }
}
