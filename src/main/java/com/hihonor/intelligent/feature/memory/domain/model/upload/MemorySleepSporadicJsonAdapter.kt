/*
 * Converts MemorySleepSporadic values to and from JSON objects with Moshi. Three adapters taken
 * from the Moshi instance cover all twelve properties, grouped by type. fromJson matches each key
 * against a fixed name table and keeps the values in nullable locals. It builds the object only
 * once the whole JSON object has been read. toJson writes the twelve keys in one fixed order, and
 * null is treated as an error in both directions.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MemorySleepSporadicJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MemorySleepSporadic>() {
  /**
   * Each name's position is the index that fromJson branches on, so "remSleep" is 4 and "unit" is
   * 11; reordering names here means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("awakeTimes", "deepSleep",
      "lightSleep", "nightSleep", "remSleep", "sleepQuality", "sleepTimestamp", "sporadicNaps",
      "time", "wakeupTimestamp", "wideAwake", "unit")

  /**
   * Serves all eight Int properties, not only awakeTimes.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "awakeTimes")

  /**
   * Shared by sleepTimestamp, time and wakeupTimestamp.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "sleepTimestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "unit")

  /**
   * Keys may arrive in any order; a repeated key keeps its last value, and unknown keys are
   * skipped.
   */
  public override fun fromJson(reader: JsonReader): MemorySleepSporadic {
    // A local that is still null after the loop means its key never appeared, and the constructor
    // call turns that into a missing-property error.
    var awakeTimes: Int? = null
    var deepSleep: Int? = null
    var lightSleep: Int? = null
    var nightSleep: Int? = null
    var remSleep: Int? = null
    var sleepQuality: Int? = null
    var sleepTimestamp: Long? = null
    var sporadicNaps: Int? = null
    var time: Long? = null
    var wakeupTimestamp: Long? = null
    var wideAwake: Int? = null
    var unit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The throw keeps JSON null out of the locals, so after the loop a null can only mean the
        // key was absent.
        0 -> awakeTimes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("awakeTimes",
            "awakeTimes", reader)
        1 -> deepSleep = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deepSleep",
            "deepSleep", reader)
        2 -> lightSleep = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lightSleep",
            "lightSleep", reader)
        3 -> nightSleep = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nightSleep",
            "nightSleep", reader)
        4 -> remSleep = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remSleep",
            "remSleep", reader)
        5 -> sleepQuality = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sleepQuality",
            "sleepQuality", reader)
        6 -> sleepTimestamp = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sleepTimestamp", "sleepTimestamp", reader)
        7 -> sporadicNaps = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sporadicNaps", "sporadicNaps", reader)
        8 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        9 -> wakeupTimestamp = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("wakeupTimestamp", "wakeupTimestamp", reader)
        10 -> wideAwake = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("wideAwake", "wideAwake", reader)
        11 -> unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so skipName must come first; skipValue
          // then drops the whole value, nested objects or arrays included.
          reader.skipValue()
        }
      }
    }
    // The required-key checks run only after the closing brace, so where a key sits in the input
    // never matters.
    reader.endObject()
    // Every property is required: an input lacking "unit" fails here even if the other eleven keys
    // were read.
    return MemorySleepSporadic(
        awakeTimes = awakeTimes ?: throw Util.missingProperty("awakeTimes", "awakeTimes", reader),
        deepSleep = deepSleep ?: throw Util.missingProperty("deepSleep", "deepSleep", reader),
        lightSleep = lightSleep ?: throw Util.missingProperty("lightSleep", "lightSleep", reader),
        nightSleep = nightSleep ?: throw Util.missingProperty("nightSleep", "nightSleep", reader),
        remSleep = remSleep ?: throw Util.missingProperty("remSleep", "remSleep", reader),
        sleepQuality = sleepQuality ?: throw Util.missingProperty("sleepQuality", "sleepQuality",
            reader),
        sleepTimestamp = sleepTimestamp ?: throw Util.missingProperty("sleepTimestamp",
            "sleepTimestamp", reader),
        sporadicNaps = sporadicNaps ?: throw Util.missingProperty("sporadicNaps", "sporadicNaps",
            reader),
        time = time ?: throw Util.missingProperty("time", "time", reader),
        wakeupTimestamp = wakeupTimestamp ?: throw Util.missingProperty("wakeupTimestamp",
            "wakeupTimestamp", reader),
        wideAwake = wideAwake ?: throw Util.missingProperty("wideAwake", "wideAwake", reader),
        unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: MemorySleepSporadic?) {
    // Null is rejected rather than written as JSON null; wrap the adapter with nullSafe() to allow
    // it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order follows the name table, although fromJson accepts the keys in any order.
    writer.beginObject()
    writer.name("awakeTimes")
    intAdapter.toJson(writer, value.awakeTimes)
    writer.name("deepSleep")
    intAdapter.toJson(writer, value.deepSleep)
    writer.name("lightSleep")
    intAdapter.toJson(writer, value.lightSleep)
    writer.name("nightSleep")
    intAdapter.toJson(writer, value.nightSleep)
    writer.name("remSleep")
    intAdapter.toJson(writer, value.remSleep)
    writer.name("sleepQuality")
    intAdapter.toJson(writer, value.sleepQuality)
    writer.name("sleepTimestamp")
    longAdapter.toJson(writer, value.sleepTimestamp)
    writer.name("sporadicNaps")
    intAdapter.toJson(writer, value.sporadicNaps)
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.name("wakeupTimestamp")
    longAdapter.toJson(writer, value.wakeupTimestamp)
    writer.name("wideAwake")
    intAdapter.toJson(writer, value.wideAwake)
    writer.name("unit")
    stringAdapter.toJson(writer, value.unit)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 19
   * for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MemorySleepSporadic").append(')') }
}
