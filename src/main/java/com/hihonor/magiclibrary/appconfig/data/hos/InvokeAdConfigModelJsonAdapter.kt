/*
 * Converts InvokeAdConfigModel to and from a JSON object whose only known key is
 * "resourceLibInvokeAdTime". fromJson stores that key's string in invokeAdTime and skips every
 * other key. toJson writes the value back under the same JSON name.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InvokeAdConfigModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InvokeAdConfigModel>() {
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InvokeAdConfigModel").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("resourceLibInvokeAdTime")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "invokeAdTime")

  public override fun fromJson(reader: JsonReader): InvokeAdConfigModel {
    var invokeAdTime: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // The value stays a string here; an absent key or JSON null gives null, and a repeated key
        // keeps the last value.
        0 -> invokeAdTime = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InvokeAdConfigModel(
        invokeAdTime = invokeAdTime)
  }

  public override fun toJson(writer: JsonWriter, value_: InvokeAdConfigModel?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      // This name must match the one in options so that written output parses back.
      writer.name("resourceLibInvokeAdTime")
      stringAdapter.toJson(writer, value_.invokeAdTime)
      writer.endObject()
  }
}
