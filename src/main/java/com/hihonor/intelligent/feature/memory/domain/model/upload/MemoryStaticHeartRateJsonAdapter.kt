/*
 * Converts MemoryStaticHeartRate records to and from JSON objects with Moshi. fromJson matches
 * keys against a five-name table and gathers the values in nullable locals. It builds the record
 * only after the object closes. toJson writes the five keys in declaration order. Null is an error
 * in both directions: a JSON null or an absent key while reading, and a null record while writing.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MemoryStaticHeartRateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MemoryStaticHeartRate>() {
  /**
   * The index order drives fromJson's branches: maxRestingValue is 0, time is 3 and unit is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("maxRestingValue",
      "minRestingValue", "restingAveValue", "time", "unit")

  /**
   * Shared by all three Int properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "maxRestingValue")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "time")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "unit")

  /**
   * A repeated key overwrites its earlier value; unknown keys are skipped, and all five keys are
   * required.
   */
  public override fun fromJson(reader: JsonReader): MemoryStaticHeartRate {
    var maxRestingValue: Int? = null
    var minRestingValue: Int? = null
    var restingAveValue: Int? = null
    var time: Long? = null
    var unit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // As in the other branches, a JSON null ends parsing with an exception instead of storing
        // null.
        0 -> maxRestingValue = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("maxRestingValue", "maxRestingValue", reader)
        1 -> minRestingValue = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("minRestingValue", "minRestingValue", reader)
        2 -> restingAveValue = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("restingAveValue", "restingAveValue", reader)
        3 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        4 -> unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name is still pending after selectName, so it has to be skipped before
          // its value.
          reader.skipValue()
        }
      }
    }
    // The required checks run after the closing brace, so a key missing anywhere in the object is
    // detected only here.
    reader.endObject()
    return MemoryStaticHeartRate(
        maxRestingValue = maxRestingValue ?: throw Util.missingProperty("maxRestingValue",
            "maxRestingValue", reader),
        minRestingValue = minRestingValue ?: throw Util.missingProperty("minRestingValue",
            "minRestingValue", reader),
        restingAveValue = restingAveValue ?: throw Util.missingProperty("restingAveValue",
            "restingAveValue", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader),
        unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: MemoryStaticHeartRate?) {
    // A null record cannot be written as JSON null unless the adapter is wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("maxRestingValue")
    intAdapter.toJson(writer, value.maxRestingValue)
    writer.name("minRestingValue")
    intAdapter.toJson(writer, value.minRestingValue)
    writer.name("restingAveValue")
    intAdapter.toJson(writer, value.restingAveValue)
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.name("unit")
    stringAdapter.toJson(writer, value.unit)
    writer.endObject()
  }

  /**
   * Capacity 43 equals the 21-character prefix, the 21-character class name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MemoryStaticHeartRate").append(')') }
}
