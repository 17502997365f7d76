/*
 * Reads and writes AdExtInfo as a JSON object with the single key buttonText. fromJson keeps the
 * value in a local and builds the object once the closing brace has been consumed. toJson writes
 * the key through the same string adapter.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("LocalVariableName")
class AdExtInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AdExtInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("buttonText")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "buttonText")

  override fun fromJson(reader: JsonReader): AdExtInfo {
    var buttonText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for buttonText and -1 for any other name. A repeated key overwrites
      // the earlier value, and a missing key leaves null.
      when (reader.selectName(options)) {
        0 -> buttonText = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdExtInfo(
        buttonText = buttonText
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdExtInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("buttonText")
    stringAdapter.toJson(writer, value_.buttonText)
    writer.endObject()
  }

  /**
   * The capacity 31 is the exact length of the result: 21 for the prefix, 9 for the class name and
   * 1 for the bracket.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AdExtInfo").append(')') }
}
