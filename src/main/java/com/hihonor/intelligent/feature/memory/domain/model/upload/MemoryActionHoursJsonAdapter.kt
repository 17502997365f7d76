/*
 * Converts MemoryActionHours to and from JSON objects with four required keys: sumValueTarget,
 * sumValue, time and unit. Reading matches each name against a fixed option list and decodes the
 * value with the Moshi adapter for its type. The object is built only after the JSON object is
 * fully consumed, so a missing key is reported at the end, while a null value is reported where it
 * appears. Writing always emits all four keys in declaration order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryActionHoursJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryActionHours>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sumValueTarget", "sumValue", "time", "unit")

    /**
     * This one Int adapter decodes and encodes both sumValueTarget and sumValue.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "sumValueTarget")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "unit")

    override fun fromJson(reader: JsonReader): MemoryActionHours {
        var sumValueTarget: Int? = null
        var sumValue: Int? = null
        var time: Long? = null
        var unit: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branches 0 to 3 follow the order of the names in options; an unknown name gives -1
            // and is skipped along with its value.
            when (reader.selectName(options)) {
                0 -> sumValueTarget = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sumValueTarget", "sumValueTarget", reader)

                1 -> sumValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "sumValue",
                    "sumValue",
                    reader
                )

                2 -> time =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)

                3 -> unit =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field the loop left null was absent from the JSON and raises a missing-property
        // error naming it; for example, an object with only sumValue, time and unit fails on
        // sumValueTarget.
        return MemoryActionHours(
            sumValueTarget = sumValueTarget
                ?: throw Util.missingProperty("sumValueTarget", "sumValueTarget", reader),
            sumValue = sumValue ?: throw Util.missingProperty("sumValue", "sumValue", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: MemoryActionHours?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sumValueTarget")
        intAdapter.toJson(writer, value.sumValueTarget)
        writer.name("sumValue")
        intAdapter.toJson(writer, value.sumValue)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)
        writer.endObject()
    }

    /**
     * The capacity of 39 equals the length of the built string: 21 characters of prefix, 17 of the
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MemoryActionHours")
        append(')')
    }
}
