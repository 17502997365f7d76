/*
 * Converts PicUrl to and from a JSON object with a nullable url and a required integer weight.
 * fromJson collects both into locals and rejects any object that lacks a usable weight.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PicUrlJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PicUrl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "weight")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "weight")

  override fun fromJson(reader: JsonReader): PicUrl {
    var url: String? = null
    // Nullable here only so an absent key can be told apart from a read value; PicUrl itself holds
    // a plain Int.
    var weight: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> url = stringAdapter.fromJson(reader)
        // An explicit JSON null for weight throws at once, naming both the property and the JSON
        // key.
        1 -> weight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight", "weight", reader)
      }
    }
    reader.endObject()
    return PicUrl(
        url = url,
        weight = weight ?: throw Util.missingProperty("weight", "weight", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PicUrl?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("weight")
    intAdapter.toJson(writer, value_.weight)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("PicUrl").append(')')
    }
}
