/*
 * Maps PkgParam to and from a JSON object holding "appName" and "pkgName". One String adapter
 * serves both members, and member names are matched by their index in options.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PkgParamJsonAdapter (
  moshi: Moshi
) : JsonAdapter<PkgParam>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appName", "pkgName")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appName")

  /**
   * 30 = 21 for "GeneratedJsonAdapter(" + 8 for "PkgParam" + 1 for ')'.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PkgParam").append(')') }

  override fun fromJson(reader: JsonReader): PkgParam {
    var appName: String? = null
    var pkgName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options without consuming it, which is why the
      // -1 branch must call skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> appName = stringAdapter.fromJson(reader)
        1 -> pkgName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PkgParam(
        appName,
        pkgName
    )
  }

  override fun toJson(writer: JsonWriter, `value`: PkgParam?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Both names are always written; with a writer whose serializeNulls is off, a null value drops
    // its name too.
    writer.beginObject()
    writer.name("appName")
    stringAdapter.toJson(writer, value.appName)
    writer.name("pkgName")
    stringAdapter.toJson(writer, value.pkgName)
    writer.endObject()
  }
}
