/*
 * Reads and writes a WidgetParam as a JSON object of five nullable string fields, all through one
 * shared String adapter. fromJson keeps one local per field, fills it when its name matches and
 * builds the object at the end, so absent keys give null and unknown keys are skipped with their
 * values. toJson always writes the five names in the same order as options.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetParam>() {
  /**
   * The order of these names fixes the indices 0 to 4 that fromJson switches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minAndroidApiLevel",
      "minVersion", "showClassName", "showPackageName", "versionCode")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "minAndroidApiLevel")

  public override fun fromJson(reader: JsonReader): WidgetParam {
    var minAndroidApiLevel: String? = null
    var minVersion: String? = null
    var showClassName: String? = null
    var showPackageName: String? = null
    var versionCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicate key is read again and the later value wins.
      when (reader.selectName(options)) {
        0 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
        1 -> minVersion = stringAdapter.fromJson(reader)
        2 -> showClassName = stringAdapter.fromJson(reader)
        3 -> showPackageName = stringAdapter.fromJson(reader)
        4 -> versionCode = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WidgetParam(
        minAndroidApiLevel = minAndroidApiLevel,
        minVersion = minVersion,
        showClassName = showClassName,
        showPackageName = showPackageName,
        versionCode = versionCode
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetParam?) {
    // Nullable values must be wrapped with nullSafe before they reach this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minAndroidApiLevel")
    stringAdapter.toJson(writer, value_.minAndroidApiLevel)
    writer.name("minVersion")
    stringAdapter.toJson(writer, value_.minVersion)
    writer.name("showClassName")
    stringAdapter.toJson(writer, value_.showClassName)
    writer.name("showPackageName")
    stringAdapter.toJson(writer, value_.showPackageName)
    writer.name("versionCode")
    stringAdapter.toJson(writer, value_.versionCode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("WidgetParam").append(')')
  }
}
