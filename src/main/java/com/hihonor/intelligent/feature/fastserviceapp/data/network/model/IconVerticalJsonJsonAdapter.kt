/*
 * Reads and writes IconVerticalJson with Moshi as a JSON object holding a single optional "slogan"
 * string. fromJson walks the object's members and matches each name against the options table. It
 * hands matched values to a String? adapter, which is taken from the Moshi instance once at
 * construction. toJson writes that same single member back.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IconVerticalJsonJsonAdapter(moshi: Moshi) : JsonAdapter<IconVerticalJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("slogan")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "slogan")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("IconVerticalJson").append(')') }

  override fun fromJson(reader: JsonReader): IconVerticalJson {
    var slogan: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> slogan = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Members that do not match are dropped by skipping both the name and the value, so
          // input like {"slogan":"x","extra":1} still gives slogan "x".
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IconVerticalJson(
        slogan = slogan
    )
  }

  override fun toJson(writer: JsonWriter, value_: IconVerticalJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("slogan")
    nullableStringAdapter.toJson(writer, value_.slogan)
    writer.endObject()
  }
}
