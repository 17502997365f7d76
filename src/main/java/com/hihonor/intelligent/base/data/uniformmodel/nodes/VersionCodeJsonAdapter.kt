/*
 * Reads and writes a VersionCode as a JSON object with two nullable string fields. fromJson walks
 * the object's names, routes each known value through one shared String adapter and skips unknown
 * names with their values, so a missing key leaves its field null. toJson writes both names in a
 * fixed order, whatever their values.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VersionCodeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VersionCode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minVersionCode",
      "maxVersionCode")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "minVersionCode")

  public override fun fromJson(reader: JsonReader): VersionCode {
    var minVersionCode: String? = null
    var maxVersionCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, or -1, so 0 and 1 follow the
      // order given to Options.of and must change with it.
      when (reader.selectName(options)) {
        0 -> minVersionCode = stringAdapter.fromJson(reader)
        1 -> maxVersionCode = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VersionCode(
        minVersionCode = minVersionCode,
        maxVersionCode = maxVersionCode
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VersionCode?) {
    if (value_ == null) {
      // A null value is rejected here, so a nullable VersionCode must go through nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minVersionCode")
    stringAdapter.toJson(writer, value_.minVersionCode)
    writer.name("maxVersionCode")
    stringAdapter.toJson(writer, value_.maxVersionCode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VersionCode").append(')')
  }
}
