/*
 * Reads and writes MemoryBodyTemp as a JSON object with five keys: three float readings, the time
 * and the unit string. Moshi supplies the float, long and string adapters once at construction,
 * and the same float adapter serves all three readings. fromJson fills nullable locals in whatever
 * order the keys arrive, then requires every one of them. toJson rejects null and writes the keys
 * in declaration order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryBodyTempJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryBodyTemp>() {
    /**
     * Indices follow this order, so the branches in fromJson read avgValue as 0, maxValue 1,
     * minValue 2, time 3 and unit 4; reordering the list without the branches would store values
     * in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avgValue", "maxValue",
            "minValue", "time", "unit")

    /**
     * Although it is requested under the name avgValue, this adapter also reads and writes
     * maxValue and minValue.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "avgValue")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "unit")

    public override fun fromJson(reader: JsonReader): MemoryBodyTemp {
        var avgValue: Float? = null
        var maxValue: Float? = null
        var minValue: Float? = null
        var time: Long? = null
        var unit: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order, and a duplicate key overwrites the earlier value; for
            // example {"minValue":1,"minValue":3} leaves minValue at 3.
            when (reader.selectName(this.options)) {
                0 -> avgValue = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("avgValue", "avgValue", reader)
                1 -> maxValue = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("maxValue", "maxValue", reader)
                2 -> minValue = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("minValue", "minValue", reader)
                3 -> time = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
                        "time", reader)
                4 -> unit = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("unit", "unit", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required, so an object that lacks even one of them, such as unit, throws
        // here instead of producing a partial MemoryBodyTemp.
        return MemoryBodyTemp(
            avgValue = avgValue ?: throw Util.missingProperty("avgValue", "avgValue", reader),
            maxValue = maxValue ?: throw Util.missingProperty("maxValue", "maxValue", reader),
            minValue = minValue ?: throw Util.missingProperty("minValue", "minValue", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: MemoryBodyTemp?): Unit {
        // Null is not written as JSON null here; a caller that needs that must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avgValue")
        this.floatAdapter.toJson(writer, value.avgValue)
        writer.name("maxValue")
        this.floatAdapter.toJson(writer, value.maxValue)
        writer.name("minValue")
        this.floatAdapter.toJson(writer, value.minValue)
        writer.name("time")
        this.longAdapter.toJson(writer, value.time)
        writer.name("unit")
        this.stringAdapter.toJson(writer, value.unit)
        writer.endObject()
    }

    /**
     * 36 equals the result's length: a 21-character prefix, 14 for MemoryBodyTemp and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MemoryBodyTemp").append(')')
    }
}
