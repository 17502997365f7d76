/*
 * Reads and writes a ScheduleTask as a JSON object with a required string title and a required
 * long time, using value adapters taken from the Moshi instance at construction. fromJson collects
 * both values in one pass and then builds the object; toJson always writes title before time.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScheduleTaskJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleTask>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "time")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title"
    )
    private val timeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "time")

    override fun fromJson(reader: JsonReader): ScheduleTask {
        reader.beginObject()
        var title: String? = null
        var time: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for title is rejected at once rather than treated as missing. A
                // repeated key keeps its last value.
                0 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                1 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Neither key has a default, so an object lacking one, such as {"title":"a"}, throws a
        // missing-property exception only after the whole object has been consumed.
        return ScheduleTask(title ?: throw Util.missingProperty("title", "title", reader), time ?:
        throw Util.missingProperty("time", "time", reader))
    }

    override fun toJson(writer: JsonWriter, value: ScheduleTask?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    /**
     * 34 is the label's length: 21 for the prefix, 12 for ScheduleTask and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("ScheduleTask").append(')') }
}
