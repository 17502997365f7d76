/*
 * Converts MemoryWalking to and from a JSON object of four optional numbers. One boxed Int adapter
 * serves distance, sportTime and stepCadence, and a boxed Long adapter serves time. A JSON null
 * and a missing key both come through as null, and no field is enforced. toJson names all four
 * keys in a fixed order whatever their values.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION")
@SuppressWarnings("DEPRECATION")
class MemoryWalkingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryWalking>() {
    private val options: JsonReader.Options = JsonReader.Options.of("distance", "sportTime", "stepCadence", "time")

    /**
     * javaObjectType asks for the boxed Integer type, matching the nullable Int? fields, and this
     * one instance is shared by all three Int fields.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "distance")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "time")

    override fun fromJson(reader: JsonReader): MemoryWalking {
        reader.beginObject()
        var distance: Int? = null
        var sportTime: Int? = null
        var stepCadence: Int? = null
        var time: Long? = null
        while (reader.hasNext()) {
            // Indices mirror the order of names in options; a repeated key overwrites, so
            // {"distance":5,"distance":7} yields a distance of 7.
            when (reader.selectName(options)) {
                0 -> {
                    distance = integerAdapter.fromJson(reader)
                }
                1 -> {
                    sportTime = integerAdapter.fromJson(reader)
                }
                2 -> {
                    stepCadence = integerAdapter.fromJson(reader)
                }
                3 -> {
                    time = longAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemoryWalking(
            distance = distance,
            sportTime = sportTime,
            stepCadence = stepCadence,
            time = time,
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemoryWalking?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distance")
        integerAdapter.toJson(writer, value_.distance)
        writer.name("sportTime")
        integerAdapter.toJson(writer, value_.sportTime)
        writer.name("stepCadence")
        integerAdapter.toJson(writer, value_.stepCadence)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 = 21 for the prefix + 13 for MemoryWalking + 1 for the closing parenthesis.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("MemoryWalking").append(')')
        }
    }
}
