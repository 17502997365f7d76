/*
 * Serializes MemoryCalorie as a JSON object holding an int target, a float total, a long time and
 * a unit string, with each type handled by its own adapter taken from Moshi at construction.
 * fromJson tolerates any key order and unknown keys but throws when a known key is null or absent.
 * toJson rejects a null value and emits the four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryCalorieJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryCalorie>() {
    /**
     * The position in this list is the index selectName reports: calorieTarget 0, calorieTotalKal
     * 1, time 2 and unit 3, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("calorieTarget", "calorieTotalKal",
            "time", "unit")

    /**
     * calorieTarget goes through an int adapter, so the JSON value is read as an Int rather than
     * as the Float used for the total.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "calorieTarget")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "calorieTotalKal")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "unit")

    public override fun fromJson(reader: JsonReader): MemoryCalorie {
        var calorieTarget: Int? = null
        var calorieTotalKal: Float? = null
        var time: Long? = null
        var unit: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value wins; for example
            // {"calorieTarget":1,"calorieTarget":5} gives 5. Any key outside the list reaches the
            // -1 branch and is skipped.
            when (reader.selectName(this.options)) {
                0 -> calorieTarget = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("calorieTarget", "calorieTarget", reader)
                1 -> calorieTotalKal = this.floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("calorieTotalKal", "calorieTotalKal", reader)
                2 -> time = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
                        "time", reader)
                3 -> unit = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("unit", "unit", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four fields are mandatory, so an object such as
        // {"calorieTarget":1,"time":2,"unit":"x"} throws on calorieTotalKal.
        return MemoryCalorie(
            calorieTarget = calorieTarget ?: throw Util.missingProperty("calorieTarget",
                    "calorieTarget", reader),
            calorieTotalKal = calorieTotalKal ?: throw Util.missingProperty("calorieTotalKal",
                    "calorieTotalKal", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: MemoryCalorie?): Unit {
        // A null value throws instead of being written; nullSafe() must wrap this adapter wherever
        // nulls can occur.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("calorieTarget")
        this.intAdapter.toJson(writer, value.calorieTarget)
        writer.name("calorieTotalKal")
        this.floatAdapter.toJson(writer, value.calorieTotalKal)
        writer.name("time")
        this.longAdapter.toJson(writer, value.time)
        writer.name("unit")
        this.stringAdapter.toJson(writer, value.unit)
        writer.endObject()
    }

    /**
     * The capacity 35 is the exact output length: 21 characters of prefix, 13 for MemoryCalorie
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MemoryCalorie").append(')')
    }
}
