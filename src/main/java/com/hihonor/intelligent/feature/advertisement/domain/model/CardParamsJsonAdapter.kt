/*
 * Converts JSON objects to CardParams values and back with Moshi's streaming API. It reads only
 * the url key and skips every other name. The String adapter is fetched from Moshi once and reused
 * in both directions.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "url")

  /**
   * The capacity of 32 matches the length of the output: a 21-character prefix, 10 for CardParams
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CardParams").append(')')
  }

  override fun fromJson(reader: JsonReader): CardParams {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If url is absent, the result still has url set to null, because no field is required.
    return CardParams(
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value: CardParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
