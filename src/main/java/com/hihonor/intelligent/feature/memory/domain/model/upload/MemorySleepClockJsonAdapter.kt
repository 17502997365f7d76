/*
 * Converts MemorySleepClock to and from a JSON object whose "finishStatus" and "totalDays" keys
 * are both required and non-null. fromJson collects values into nullable locals so it can tell an
 * absent key from one it has read. It rejects a null from an adapter at once, but a missing key
 * only after the whole object is consumed. toJson writes both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemorySleepClockJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemorySleepClock>() {
    private val options: JsonReader.Options = JsonReader.Options.of("finishStatus", "totalDays")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "finishStatus")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "totalDays")

    override fun fromJson(reader: JsonReader): MemorySleepClock {
        // Null here means the key has not been seen yet, not a decoded JSON null.
        var finishStatus: Boolean? = null
        var totalDays: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null from the adapter becomes an error naming the key; a repeated key
                    // keeps its last value.
                    finishStatus = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finishStatus", "finishStatus", reader)
                }
                1 -> {
                    totalDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalDays", "totalDays", reader)
                }
            }
        }
        reader.endObject()
        // Reached only after endObject; for example, {"finishStatus":true} fails here for
        // totalDays.
        return MemorySleepClock(
            finishStatus = finishStatus ?: throw Util.missingProperty("finishStatus", "finishStatus", reader),
            totalDays = totalDays ?: throw Util.missingProperty("totalDays", "totalDays", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemorySleepClock?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("finishStatus")
        booleanAdapter.toJson(writer, value_.finishStatus)
        writer.name("totalDays")
        intAdapter.toJson(writer, value_.totalDays)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MemorySleepClock").append(')')
    }
}
