/*
 * Converts QuickAppParam objects to and from JSON objects keyed appName, deepLink,
 * minPlatformVersion, minVersionCode and pkgName, reading and writing every value through one
 * nullable string adapter. None of the five constructor parameters has a default, so fromJson
 * needs no presence mask or reflection and calls the constructor directly.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class QuickAppParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QuickAppParam>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appName", "deepLink",
      "minPlatformVersion", "minVersionCode", "pkgName")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appName")

  /**
   * Capacity 35 matches the result: 21 prefix characters, 13 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("QuickAppParam").append(')') }

  /**
   * Keys absent from the input leave their local at null. Unknown keys are skipped along with
   * their values, and a repeated key keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): QuickAppParam {
    var appName: String? = null
    var deepLink: String? = null
    var minPlatformVersion: String? = null
    var minVersionCode: String? = null
    var pkgName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appName = stringAdapter.fromJson(reader)
        1 -> deepLink = stringAdapter.fromJson(reader)
        2 -> minPlatformVersion = stringAdapter.fromJson(reader)
        3 -> minVersionCode = stringAdapter.fromJson(reader)
        4 -> pkgName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QuickAppParam(appName = appName, deepLink = deepLink, minPlatformVersion =
        minPlatformVersion, minVersionCode = minVersionCode, pkgName = pkgName)
  }

  /**
   * A null value is rejected instead of written. All five keys are written in order, and null
   * properties produce null entries that the Moshi writer drops unless serializeNulls is on.
   */
  public override fun toJson(writer: JsonWriter, value: QuickAppParam?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appName")
    stringAdapter.toJson(writer, value.appName)
    writer.name("deepLink")
    stringAdapter.toJson(writer, value.deepLink)
    writer.name("minPlatformVersion")
    stringAdapter.toJson(writer, value.minPlatformVersion)
    writer.name("minVersionCode")
    stringAdapter.toJson(writer, value.minVersionCode)
    writer.name("pkgName")
    stringAdapter.toJson(writer, value.pkgName)
    writer.endObject()
  }
}
