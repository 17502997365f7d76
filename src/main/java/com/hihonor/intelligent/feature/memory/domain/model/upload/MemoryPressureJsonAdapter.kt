/*
 * Reads and writes MemoryPressure as a flat JSON object with four numeric keys. While scanning,
 * fromJson stores each key in a nullable local and checks all four after endObject. A JSON null
 * therefore fails at that key, and an absent key fails when the object is built. toJson writes the
 * keys in a fixed order: avgScore, maxScore, minScore, then time.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryPressureJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemoryPressure>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("avgScore", "maxScore", "minScore", "time")

    /**
     * One Int adapter serves all three score fields; only time uses the Long adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "avgScore")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "time")

    override fun fromJson(reader: JsonReader): MemoryPressure {
        reader.beginObject()
        var avgScore: Int? = null
        var maxScore: Int? = null
        var minScore: Int? = null
        var time: Long? = null
        while (reader.hasNext()) {
            // Each branch index follows the order of names in options, so reordering those names
            // requires matching changes here.
            when (reader.selectName(options)) {
                0 -> avgScore = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("avgScore", "avgScore", reader)

                1 -> maxScore = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("maxScore", "maxScore", reader)

                2 -> minScore = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("minScore", "minScore", reader)

                3 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
                    "time", reader)

                -1 -> {
                    // Unknown keys need both calls: skipName drops the key and skipValue drops its
                    // whole value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemoryPressure(
            avgScore = avgScore ?: throw Util.missingProperty("avgScore", "avgScore", reader),
            maxScore = maxScore ?: throw Util.missingProperty("maxScore", "maxScore", reader),
            minScore = minScore ?: throw Util.missingProperty("minScore", "minScore", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MemoryPressure?) {
        // A null value is rejected instead of being written as JSON null; callers that allow null
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avgScore")
        intAdapter.toJson(writer, value.avgScore)
        writer.name("maxScore")
        intAdapter.toJson(writer, value.maxScore)
        writer.name("minScore")
        intAdapter.toJson(writer, value.minScore)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    /**
     * 36 = 21 for the prefix + 14 for the class name + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MemoryPressure").append(')')
    }
}
