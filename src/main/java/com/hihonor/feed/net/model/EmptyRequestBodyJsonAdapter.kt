/*
 * Reads and writes EmptyRequestBody, whose only JSON property is sessionStartMode. The object
 * comes from its no-argument constructor once the whole JSON object has been read.
 * sessionStartMode is copied onto it only when the name appeared, so a missing key keeps the class
 * default while an explicit null replaces it.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmptyRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<EmptyRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sessionStartMode")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "sessionStartMode")

  override fun fromJson(reader: JsonReader): EmptyRequestBody {
    var sessionStartMode: String? = null
    var sessionStartMode_isSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sessionStartMode = stringAdapter.fromJson(reader)
          sessionStartMode_isSet = true
        }
        -1 -> {
          // Every name other than sessionStartMode is skipped along with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EmptyRequestBody().apply {
        // Keep the default sessionStartMode unless the json contained it.
        if (sessionStartMode_isSet) {
          this.sessionStartMode = sessionStartMode
        }
      }
  }

  override fun toJson(writer: JsonWriter, value_: EmptyRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionStartMode")
    stringAdapter.toJson(writer, value_.sessionStartMode)
    writer.endObject()
  }

  /**
   * 38 is the exact length of GeneratedJsonAdapter(EmptyRequestBody): 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("EmptyRequestBody").append(')')
    }
}
