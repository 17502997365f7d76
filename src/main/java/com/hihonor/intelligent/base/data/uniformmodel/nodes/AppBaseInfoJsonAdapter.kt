/*
 * Reads and writes AppBaseInfo as a JSON object keyed appPkgName, appId and appChannel. The
 * options list and the when branches share index order. Adding a field therefore means extending
 * both, along with the locals, the constructor call and toJson.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("LocalVariableName")
class AppBaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppBaseInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appPkgName", "appId",
      "appChannel")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appPkgName")

  override fun fromJson(reader: JsonReader): AppBaseInfo {
    var appPkgName: String? = null
    var appId: String? = null
    var appChannel: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unrecognised keys are skipped whole, nested objects included, so extra fields in the input
      // do not make parsing fail.
      when (reader.selectName(options)) {
        0 -> appPkgName = stringAdapter.fromJson(reader)
        1 -> appId = stringAdapter.fromJson(reader)
        2 -> appChannel = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AppBaseInfo(
        appPkgName = appPkgName,
        appId = appId,
        appChannel = appChannel
    )
  }

  /**
   * Every key name is passed to the writer, even when its value is null.
   */
  override fun toJson(writer: JsonWriter, value_: AppBaseInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appPkgName")
    stringAdapter.toJson(writer, value_.appPkgName)
    writer.name("appId")
    stringAdapter.toJson(writer, value_.appId)
    writer.name("appChannel")
    stringAdapter.toJson(writer, value_.appChannel)
    writer.endObject()
  }

  /**
   * 33 matches the length of the result: a 21-character prefix, an 11-character class name and the
   * closing bracket.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AppBaseInfo").append(')') }
}
