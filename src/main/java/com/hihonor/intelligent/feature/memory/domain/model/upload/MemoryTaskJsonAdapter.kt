/*
 * Converts between JSON objects and MemoryTask. It reads scheduleTaskCount as a nullable Int and
 * scheduleTask as a list built through the element adapter Moshi supplies for ScheduleTask. Both
 * keys are optional and unknown keys are skipped, while toJson writes the two keys in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MemoryTaskJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryTask>() {
  private val options: JsonReader.Options = JsonReader.Options.of("scheduleTaskCount", "scheduleTask")

  private val scheduleTaskCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "scheduleTaskCount")

  /**
   * The parameterized List<ScheduleTask> type makes Moshi resolve a collection adapter that hands
   * each element to the ScheduleTask adapter.
   */
  private val scheduleTaskAdapter: JsonAdapter<List<ScheduleTask>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ScheduleTask::class.java), emptySet(), "scheduleTask")

  override fun fromJson(reader: JsonReader): MemoryTask {
    var scheduleTaskCount: Int? = null
    var scheduleTask: List<ScheduleTask>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> scheduleTaskCount = scheduleTaskCountAdapter.fromJson(reader)
        1 -> scheduleTask = scheduleTaskAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The count and the list are read separately and neither is derived from the other here, so
    // {"scheduleTaskCount":3} yields count 3 with a null list.
    return MemoryTask(
        scheduleTaskCount = scheduleTaskCount,
        scheduleTask = scheduleTask
    )
  }

  override fun toJson(writer: JsonWriter, value: MemoryTask?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scheduleTaskCount")
    scheduleTaskCountAdapter.toJson(writer, value.scheduleTaskCount)
    writer.name("scheduleTask")
    scheduleTaskAdapter.toJson(writer, value.scheduleTask)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MemoryTask").append(')') }
}
