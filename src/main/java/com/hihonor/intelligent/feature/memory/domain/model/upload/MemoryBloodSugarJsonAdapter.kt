/*
 * Converts MemoryBloodSugar to and from a JSON object with the keys measureValue, time and unit,
 * using one Moshi adapter per value type obtained from the Moshi instance when the adapter is
 * built. fromJson accepts the keys in any order and skips unknown ones; toJson always writes the
 * three keys in the same fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryBloodSugarJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryBloodSugar>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson rely on
     * this order: measureValue is 0, time is 1 and unit is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("measureValue", "time",
            "unit")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "measureValue")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "unit")

    public override fun fromJson(reader: JsonReader): MemoryBloodSugar {
        var measureValue: Float? = null
        var time: Long? = null
        var unit: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites its earlier value, so {"time":1,"time":2} leaves time at
            // 2; an explicit JSON null for a known key throws at once.
            when (reader.selectName(this.options)) {
                0 -> measureValue = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("measureValue", "measureValue", reader)
                1 -> time = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
                        "time", reader)
                2 -> unit = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("unit", "unit", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is only detected here, after the whole object is read; for
        // example {"time":1,"unit":"x"} fails on measureValue.
        return MemoryBloodSugar(
            measureValue = measureValue ?: throw Util.missingProperty("measureValue",
                    "measureValue", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: MemoryBloodSugar?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("measureValue")
        this.floatAdapter.toJson(writer, value.measureValue)
        writer.name("time")
        this.longAdapter.toJson(writer, value.time)
        writer.name("unit")
        this.stringAdapter.toJson(writer, value.unit)
        writer.endObject()
    }

    /**
     * The capacity 38 is the exact length of the result: 21 characters of prefix, 16 for the class
     * name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MemoryBloodSugar").append(')')
    }
}
