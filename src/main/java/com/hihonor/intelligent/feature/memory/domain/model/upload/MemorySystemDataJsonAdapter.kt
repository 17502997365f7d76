/*
 * Converts between JSON objects and MemorySystemData, where every key is optional. fromJson stores
 * each known key into a nullable local by its index in options and skips unknown keys. It then
 * builds the value after endObject, leaving absent keys null. toJson writes the five keys in a
 * fixed order, with one String adapter serving leftData and unit and one Double adapter serving
 * both storage fields.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemorySystemDataJsonAdapter(moshi: Moshi) : JsonAdapter<MemorySystemData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("leftData", "storageSpaceRemaining",
      "storagePercentage", "systemScore", "unit")

  private val leftDataAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "leftData")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "storageSpaceRemaining")

  private val systemScoreAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "systemScore")

  override fun fromJson(reader: JsonReader): MemorySystemData {
    var leftData: String? = null
    var storageSpaceRemaining: Double? = null
    var storagePercentage: Double? = null
    var systemScore: Int? = null
    var unit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // There are no null checks here, so a missing or null key leaves its local null and a
      // repeated key keeps its last value; {"unit":"GB","x":1} gives unit GB and null for
      // everything else.
      when (reader.selectName(options)) {
        0 -> leftData = leftDataAdapter.fromJson(reader)
        1 -> storageSpaceRemaining = doubleAdapter.fromJson(reader)
        2 -> storagePercentage = doubleAdapter.fromJson(reader)
        3 -> systemScore = systemScoreAdapter.fromJson(reader)
        4 -> unit = leftDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MemorySystemData(
        leftData = leftData,
        storageSpaceRemaining = storageSpaceRemaining,
        storagePercentage = storagePercentage,
        systemScore = systemScore,
        unit = unit
    )
  }

  override fun toJson(writer: JsonWriter, value: MemorySystemData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("leftData")
    // Each nullable property is passed through as is, so whether a null name and value pair
    // appears in the output depends on the writer's serializeNulls setting.
    leftDataAdapter.toJson(writer, value.leftData)
    writer.name("storageSpaceRemaining")
    doubleAdapter.toJson(writer, value.storageSpaceRemaining)
    writer.name("storagePercentage")
    doubleAdapter.toJson(writer, value.storagePercentage)
    writer.name("systemScore")
    systemScoreAdapter.toJson(writer, value.systemScore)
    writer.name("unit")
    leftDataAdapter.toJson(writer, value.unit)
    writer.endObject()
  }

  /**
   * The capacity of 38 is the exact length of the result: 21 for the prefix, 16 for
   * MemorySystemData and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MemorySystemData").append(')') }
}
