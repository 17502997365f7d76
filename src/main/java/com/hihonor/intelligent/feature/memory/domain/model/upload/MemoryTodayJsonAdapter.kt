/*
 * Converts between JSON objects and MemoryToday, whose three keys are all required. fromJson
 * routes each key by its index in options into a nullable local and skips unknown keys. Only after
 * endObject does it build the value, throwing missingProperty for any key never seen. toJson
 * writes todayScheduleCount, todayStartTimeStamp and todayLatestEndTimeStamp in that order, and
 * one Long adapter serves both timestamps.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryTodayJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryToday>() {
  private val options: JsonReader.Options = JsonReader.Options.of("todayScheduleCount", "todayStartTimeStamp",
      "todayLatestEndTimeStamp")

  private val todayScheduleCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "todayScheduleCount")

  /**
   * This adapter is shared by both timestamp keys, even though it is requested under the
   * todayStartTimeStamp name.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "todayStartTimeStamp")

  override fun fromJson(reader: JsonReader): MemoryToday {
    var todayScheduleCount: Int? = null
    var todayStartTimeStamp: Long? = null
    var todayLatestEndTimeStamp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that is present with a null value throws unexpectedNull at once, naming that key; a
      // repeated key keeps its last value, so two todayScheduleCount entries of 2 and then 4 give
      // 4.
      when (reader.selectName(options)) {
        0 -> todayScheduleCount =
            todayScheduleCountAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("todayScheduleCount",
                "todayScheduleCount", reader)
        1 -> todayStartTimeStamp =
            longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("todayStartTimeStamp",
                "todayStartTimeStamp", reader)
        2 -> todayLatestEndTimeStamp =
            longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("todayLatestEndTimeStamp",
                "todayLatestEndTimeStamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These elvis checks run only after the whole object is consumed, so
    // {"todayScheduleCount":1,"todayStartTimeStamp":0} fails on todayLatestEndTimeStamp as a
    // missing property.
    @Suppress("USELESS_ELVIS")
    return MemoryToday(
        todayScheduleCount = todayScheduleCount ?: throw
        Util.missingProperty("todayScheduleCount", "todayScheduleCount",
        reader),
        todayStartTimeStamp = todayStartTimeStamp ?: throw
        Util.missingProperty("todayStartTimeStamp", "todayStartTimeStamp",
        reader),
        todayLatestEndTimeStamp = todayLatestEndTimeStamp ?: throw
        Util.missingProperty("todayLatestEndTimeStamp", "todayLatestEndTimeStamp",
        reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MemoryToday?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("todayScheduleCount")
    todayScheduleCountAdapter.toJson(writer, value.todayScheduleCount)
    writer.name("todayStartTimeStamp")
    longAdapter.toJson(writer, value.todayStartTimeStamp)
    writer.name("todayLatestEndTimeStamp")
    longAdapter.toJson(writer, value.todayLatestEndTimeStamp)
    writer.endObject()
  }

  /**
   * The capacity of 33 is the exact length of the result: 21 for the prefix, 11 for MemoryToday
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MemoryToday").append(')') }
}
