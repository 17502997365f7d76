/*
 * Converts Screen to and from a JSON object whose screenHeight key maps to the height property.
 * When reading, a missing key or a JSON null throws, and unknown keys are skipped. Writing always
 * emits that one key.
 */
package com.hihonor.feed.webview.news

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [Screen]
 */
public class ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {
  private val options: JsonReader.Options = JsonReader.Options.of("screenHeight")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, emptySet(), "height")

  public override fun fromJson(reader: JsonReader): Screen {
    // Null here means the key has not been seen yet, because height has no default to fall back
    // on.
    var height: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // screenHeight
          height = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
              "screenHeight", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (height == null) {
      throw Util.missingProperty("height", "screenHeight", reader)
    }
    return Screen(height)
  }

  /**
   * Null input throws, so callers that need to write null must wrap this adapter with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: Screen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("screenHeight")
    doubleAdapter.toJson(writer, value_.height)
    writer.endObject()
  }

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Screen").append(')')
  }
}
