/*
 * Converts a PreProcessResultModel to and from a JSON object that holds the single string field
 * "preTaskResult". Reading walks the object's names, keeps that field and skips any other, then
 * builds the model; writing emits just that one field.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PreProcessResultModelJsonAdapter(moshi: Moshi) : JsonAdapter<PreProcessResultModel>() {
  /**
   * Index 0 from selectName maps to "preTaskResult"; -1 means a name not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("preTaskResult")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "preTaskResult")

  override fun fromJson(reader: JsonReader): PreProcessResultModel {
    var preTaskResult: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key given as JSON null fails here at once, while a key that never appears is caught
        // after the loop by missingProperty.
        0 -> preTaskResult = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("preTaskResult", "preTaskResult", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PreProcessResultModel(
        preTaskResult = preTaskResult ?: throw Util.missingProperty("preTaskResult",
            "preTaskResult", reader)
    )
  }

  /**
   * A null model throws instead of being written as JSON null, so callers that may pass null must
   * use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: PreProcessResultModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preTaskResult")
    stringAdapter.toJson(writer, value.preTaskResult)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PreProcessResultModel").append(')') }
}
