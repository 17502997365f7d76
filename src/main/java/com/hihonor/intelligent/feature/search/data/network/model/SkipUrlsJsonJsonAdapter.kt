/*
 * Converts between JSON objects and SkipUrlsJson instances. Reading walks the object key by key
 * and matches each name against a fixed option table. Each value then goes through either the
 * shared string adapter or the parameters adapter. Writing emits the same eight keys in the same
 * order. Both adapters are fetched from the Moshi instance once, when the adapter is built, and
 * reused on every call.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SkipUrlsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SkipUrlsJson>() {
  /**
   * The position of each name here is the index selectName returns, so the branches in fromJson
   * must keep this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deepLink", "actionType",
      "appName", "pkgName", "minVersionCode", "minAndroidApiLevel", "minPlatformVersion",
      "parameters")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "deepLink")

  private val parametersJsonAdapter: JsonAdapter<ParametersJson?> =
      moshi.adapter(ParametersJson::class.java, emptySet(), "parameters")

  /**
   * The capacity 34 is the exact length of the result: 21 characters for the prefix, 12 for the
   * type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SkipUrlsJson").append(')')
  }

  override fun fromJson(reader: JsonReader): SkipUrlsJson {
    var deepLink: String? = null
    var actionType: String? = null
    var appName: String? = null
    var pkgName: String? = null
    var minVersionCode: String? = null
    var minAndroidApiLevel: String? = null
    var minPlatformVersion: String? = null
    var parameters: ParametersJson? = null
    reader.beginObject()
    // A key that appears twice is assigned twice, so the last value wins. A key that never appears
    // leaves its local null, which goes straight into the constructor.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deepLink = stringAdapter.fromJson(reader)
        1 -> actionType = stringAdapter.fromJson(reader)
        2 -> appName = stringAdapter.fromJson(reader)
        3 -> pkgName = stringAdapter.fromJson(reader)
        4 -> minVersionCode = stringAdapter.fromJson(reader)
        5 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
        6 -> minPlatformVersion = stringAdapter.fromJson(reader)
        7 -> parameters = parametersJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SkipUrlsJson(
        deepLink = deepLink,
        actionType = actionType,
        appName = appName,
        pkgName = pkgName,
        minVersionCode = minVersionCode,
        minAndroidApiLevel = minAndroidApiLevel,
        minPlatformVersion = minPlatformVersion,
        parameters = parameters
    )
  }

  override fun toJson(writer: JsonWriter, value_: SkipUrlsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deepLink")
    // Null properties are still passed to the adapter after their name. Whether the key then
    // appears in the output depends on the writer's serializeNulls setting.
    stringAdapter.toJson(writer, value_.deepLink)
    writer.name("actionType")
    stringAdapter.toJson(writer, value_.actionType)
    writer.name("appName")
    stringAdapter.toJson(writer, value_.appName)
    writer.name("pkgName")
    stringAdapter.toJson(writer, value_.pkgName)
    writer.name("minVersionCode")
    stringAdapter.toJson(writer, value_.minVersionCode)
    writer.name("minAndroidApiLevel")
    stringAdapter.toJson(writer, value_.minAndroidApiLevel)
    writer.name("minPlatformVersion")
    stringAdapter.toJson(writer, value_.minPlatformVersion)
    writer.name("parameters")
    parametersJsonAdapter.toJson(writer, value_.parameters)
    writer.endObject()
  }
}
