/*
 * Converts AiImageRecord to and from JSON with Moshi. The list field and the map field go to
 * adapters obtained from the Moshi instance when this adapter is built. fromJson reads keys in any
 * order, skips unknown ones and builds the record only after the object ends. toJson always writes
 * both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AiImageRecordJsonAdapter(moshi: Moshi) : JsonAdapter<AiImageRecord>() {
  /**
   * selectName returns a name's index in this order (0 for passed, 1 for sizeMap) or -1 for any
   * other name, so the when branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("passed", "sizeMap")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "passed")

  private val mapOfStringAiImageSizeAdapter: JsonAdapter<Map<String, AiImageSize>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      AiImageSize::class.java), emptySet(), "sizeMap")

  override fun fromJson(reader: JsonReader): AiImageRecord {
    // passed stays null when its key is absent or holds JSON null.
    var passed: List<String>? = null
    var sizeMap: Map<String, AiImageSize>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> passed = nullableListOfStringAdapter.fromJson(reader)
        // sizeMap may not be null: an explicit JSON null fails here, while an absent key fails
        // later as a missing property.
        1 -> sizeMap = mapOfStringAiImageSizeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sizeMap", "sizeMap", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AiImageRecord(
        passed = passed,
        sizeMap = sizeMap ?: throw Util.missingProperty("sizeMap", "sizeMap", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AiImageRecord?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("passed")
    nullableListOfStringAdapter.toJson(writer, value.passed)
    writer.name("sizeMap")
    mapOfStringAiImageSizeAdapter.toJson(writer, value.sizeMap)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AiImageRecord").append(')') }
}
