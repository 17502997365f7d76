/*
 * Reads and writes MemoryJumpRope with four optional keys. fromJson fills whichever keys appear,
 * leaves the rest null, and always builds the object. toJson emits all four names in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

/**
 * JsonAdapter for MemoryJumpRope; null fields are written as JSON nulls.
 */
class MemoryJumpRopeJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryJumpRope>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "number",
        "calorie",
        "sportTime",
        "time"
    )

    /**
     * Boxed types are requested so these adapters handle nullable values. intAdapter is shared by
     * number and sportTime, which both hold Int.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "number")
    private val floatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "calorie")
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "time")

    /**
     * Unlike the MemoryHealthData adapter, there is no mask or required-field check. A missing key
     * and an explicit JSON null both leave the field null, and a repeated key keeps the last
     * value.
     */
    override fun fromJson(reader: JsonReader): MemoryJumpRope {
        var number: Int? = null
        var calorie: Float? = null
        var sportTime: Int? = null
        var time: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> number = intAdapter.fromJson(reader)
                1 -> calorie = floatAdapter.fromJson(reader)
                2 -> sportTime = intAdapter.fromJson(reader)
                3 -> time = longAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return MemoryJumpRope(
            number = number,
            calorie = calorie,
            sportTime = sportTime,
            time = time
        )
    }

    override fun toJson(writer: JsonWriter, value: MemoryJumpRope?) {
        // Throws NullPointerException for a null value; wrap with nullSafe() to write one.
        val rope = Objects.requireNonNull<MemoryJumpRope>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("number")
        intAdapter.toJson(writer, rope.number)

        writer.name("calorie")
        floatAdapter.toJson(writer, rope.calorie)

        writer.name("sportTime")
        intAdapter.toJson(writer, rope.sportTime)

        writer.name("time")
        longAdapter.toJson(writer, rope.time)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MemoryJumpRope)"
}
