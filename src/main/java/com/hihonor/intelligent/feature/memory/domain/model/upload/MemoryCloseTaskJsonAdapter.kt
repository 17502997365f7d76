/*
 * Converts MemoryCloseTask to and from a two-key JSON object through Moshi. Adapters for the count
 * and the ScheduleTask list are obtained from the supplied Moshi once, at construction. fromJson
 * matches each key against the prepared name table and hands its value to the matching adapter,
 * while toJson writes both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types

class MemoryCloseTaskJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryCloseTask>() {
    /**
     * The position of each name is the index that selectName returns, so the when branches in
     * fromJson must follow this order.
     */
    private val nameOptions: JsonReader.Options =
        JsonReader.Options.of("scheduleCloseTaskCount", "scheduleCloseTask")

    private val scheduleCloseTaskCountAdapter:
            com.squareup.moshi.JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(), "scheduleCloseTaskCount"
        )

    /**
     * The element type is built at runtime because a class literal cannot carry List's type
     * argument.
     */
    private val scheduleCloseTaskAdapter:
            com.squareup.moshi.JsonAdapter<List<ScheduleTask>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ScheduleTask::class.java
            ),
            emptySet(), "scheduleCloseTask"
        )

    public override fun fromJson(reader: JsonReader): com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryCloseTask {
        var scheduleCloseTaskCount: Int? = null
        var scheduleCloseTask: List<ScheduleTask>? = null
        reader.beginObject()
        // Keys may come in any order; a repeated key overwrites the earlier value, and a missing
        // key leaves its field null.
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> scheduleCloseTaskCount = scheduleCloseTaskCountAdapter.fromJson(reader)
                1 -> scheduleCloseTask = scheduleCloseTaskAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemoryCloseTask(
            scheduleCloseTaskCount = scheduleCloseTaskCount,
            scheduleCloseTask = scheduleCloseTask,
        )
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter,
            value_: com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryCloseTask?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheduleCloseTaskCount")
        scheduleCloseTaskCountAdapter.toJson(writer, value_.scheduleCloseTaskCount)
        writer.name("scheduleCloseTask")
        scheduleCloseTaskAdapter.toJson(writer, value_.scheduleCloseTask)
        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("MemoryCloseTask").append(')') }
}
