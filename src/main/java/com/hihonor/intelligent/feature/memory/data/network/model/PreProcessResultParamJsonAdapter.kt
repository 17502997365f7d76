/*
 * Converts PreProcessResultParam to and from a JSON object holding the strings sessionId and
 * ueoSwitch, with one String adapter from the given Moshi serving both. Reading takes keys in any
 * order and skips unknown ones, but it requires both keys with non-null values. Writing always
 * emits both keys, sessionId first.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PreProcessResultParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PreProcessResultParam>() {
  /**
   * selectName returns the index of the matched name in this list, 0 for sessionId and 1 for
   * ueoSwitch, or -1 for anything else, and the when branches below depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "ueoSwitch")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  public override fun fromJson(reader: JsonReader): PreProcessResultParam {
    var sessionId: String? = null
    var ueoSwitch: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
            "sessionId", reader)
        1 -> ueoSwitch = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ueoSwitch",
            "ueoSwitch", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only after the whole object is consumed, so {"sessionId":"a"} is
    // read fully and then fails on ueoSwitch; a repeated key keeps its last value.
    return PreProcessResultParam(
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
        ueoSwitch = ueoSwitch ?: throw Util.missingProperty("ueoSwitch", "ueoSwitch", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PreProcessResultParam?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.name("ueoSwitch")
    stringAdapter.toJson(writer, value_.ueoSwitch)
    writer.endObject()
  }

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PreProcessResultParam").append(')')
  }
}
