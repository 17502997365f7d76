/*
 * Converts DeviceTokenResponse to and from a JSON object with the keys deviceToken, signKey and
 * level, each handled by one shared nullable String adapter. Reading keeps the last value seen for
 * each key and skips unknown names. The constructor has no defaults, so a missing key just leaves
 * its field null and no presence mask is needed.
 */
package com.hihonor.express.token.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceTokenResponse>() {
  /**
   * The indices 0, 1 and 2 returned by selectName follow this order and must match the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deviceToken", "signKey",
      "level")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "deviceToken")

  override fun toString(): String = "GeneratedJsonAdapter(DeviceTokenResponse)"

  override fun fromJson(reader: JsonReader): DeviceTokenResponse {
    var deviceToken: String? = null
    var signKey: String? = null
    var level: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceToken = nullableStringAdapter.fromJson(reader)
        1 -> signKey = nullableStringAdapter.fromJson(reader)
        2 -> level = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceTokenResponse(
        deviceToken = deviceToken,
        signKey = signKey,
        level = level
        )
  }

  /**
   * Each key name is written even when its value is null, and whether nulls reach the output
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: DeviceTokenResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceToken")
    nullableStringAdapter.toJson(writer, value.deviceToken)
    writer.name("signKey")
    nullableStringAdapter.toJson(writer, value.signKey)
    writer.name("level")
    nullableStringAdapter.toJson(writer, value.level)
    writer.endObject()
  }
}
