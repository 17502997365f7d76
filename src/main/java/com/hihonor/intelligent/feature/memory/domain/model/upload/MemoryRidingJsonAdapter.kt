/*
 * Converts MemoryRiding to and from a flat JSON object with the keys distance, sportTime and time,
 * none of which is required. fromJson collects whichever keys are present and passes null for the
 * rest, while toJson writes all three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Memory riding json adapter
 */
class MemoryRidingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryRiding>() {
    private val options: JsonReader.Options = JsonReader.Options.of("distance", "sportTime", "time")

    /**
     * This one boxed-Int adapter serves both distance and sportTime; the "distance" string only
     * names the lookup.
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
    override fun fromJson(reader: JsonReader): MemoryRiding {
        reader.beginObject()
        // Unlike the nested members of MemoryRecentSport, an absent key here leaves its value null
        // instead of throwing.
        var distance: Int? = null
        var sportTime: Int? = null
        var time: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> distance = this.intAdapter.fromJson(reader)
                1 -> sportTime = this.intAdapter.fromJson(reader)
                2 -> time = this.longAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemoryRiding(distance, sportTime, time)
    }

    override fun toJson(writer: JsonWriter, value_: MemoryRiding?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distance")
        intAdapter.toJson(writer, value_.distance)
        writer.name("sportTime")
        intAdapter.toJson(writer, value_.sportTime)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 34 is 21 characters for the prefix, plus 12 for MemoryRiding, plus 1 for
        // ')'.
        return StringBuilder(34)
            .append("GeneratedJsonAdapter(")
            .append("MemoryRiding")
            .append(')')
            .toString()
    }
}
