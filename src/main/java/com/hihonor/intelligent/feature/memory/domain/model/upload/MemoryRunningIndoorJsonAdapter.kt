/*
 * Converts MemoryRunningIndoor to and from a flat JSON object with the keys distance, sportTime,
 * stepCadence and time. The three Int members share one adapter, and time uses a Long adapter.
 * Every key is optional on read: absent keys become null arguments to the constructor. On write,
 * all four keys are emitted in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * MemoryRunningIndoorJsonAdapter
 */
class MemoryRunningIndoorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryRunningIndoor>() {
    /**
     * Positions 0 to 3 here must match the when branches in fromJson, because selectName returns
     * the index of the matched name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "distance",
        "sportTime",
        "stepCadence",
        "time"
    )

    /**
     * A single boxed-Int adapter decodes distance, sportTime and stepCadence alike.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "distance"
    )

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "time"
    )

    @Suppress("RedundantNullableReturnType")
    override fun fromJson(reader: JsonReader): MemoryRunningIndoor {
        reader.beginObject()
        var distance: Int? = null
        var sportTime: Int? = null
        var stepCadence: Int? = null
        var time: Long? = null
        // A key that appears twice keeps its last value, since each match simply reassigns the
        // local.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> distance = this.intAdapter.fromJson(reader)
                1 -> sportTime = this.intAdapter.fromJson(reader)
                2 -> stepCadence = this.intAdapter.fromJson(reader)
                3 -> time = this.longAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched name and its whole value are consumed, so nested unknown
                    // objects are skipped too.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemoryRunningIndoor(distance, sportTime, stepCadence, time)
    }

    override fun toJson(writer: JsonWriter, value_: MemoryRunningIndoor?) {
        // A null value is refused; callers must wrap the adapter with nullSafe() to write one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distance")
        intAdapter.toJson(writer, value_.distance)
        writer.name("sportTime")
        intAdapter.toJson(writer, value_.sportTime)
        writer.name("stepCadence")
        intAdapter.toJson(writer, value_.stepCadence)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 41 is 21 for the prefix, plus 19 for MemoryRunningIndoor, plus 1 for ')'.
        return StringBuilder(41)
            .append("GeneratedJsonAdapter(")
            .append("MemoryRunningIndoor")
            .append(')')
            .toString()
    }
}
