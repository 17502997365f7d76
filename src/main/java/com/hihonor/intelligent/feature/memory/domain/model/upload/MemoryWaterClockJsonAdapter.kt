/*
 * Converts MemoryWaterClock to and from a JSON object in which all four keys must be present and
 * non-null. fromJson collects values into nullable locals as the keys arrive, in any order, and
 * skips unknown keys. It builds the object only after the closing brace is read, and toJson writes
 * the four keys back in a fixed order. The two Double fields share one adapter.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
@SuppressWarnings("DEPRECATION")
class MemoryWaterClockJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryWaterClock>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("totalDays", "targetValue", "waterFinishedValue", "unit")

    /**
     * Int::class.java is the primitive int type, but fromJson still returns a nullable value,
     * which is why every branch below checks for null.
     */
    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "totalDays")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "targetValue")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "unit")

    override fun fromJson(reader: JsonReader): MemoryWaterClock {
        reader.beginObject()
        var totalDays: Int? = null
        var targetValue: Double? = null
        var waterFinishedValue: Double? = null
        var unit: String? = null
        while (reader.hasNext()) {
            // An explicit null fails at once, with the reader still positioned at that key; for
            // example, {"totalDays":null} stops before any later key is read.
            when (reader.selectName(options)) {
                0 -> {
                    totalDays = integerAdapter.fromJson(reader)
                    if (totalDays == null) {
                        throw Util.unexpectedNull("totalDays", "totalDays", reader)
                    }
                }
                1 -> {
                    targetValue = doubleAdapter.fromJson(reader)
                    if (targetValue == null) {
                        throw Util.unexpectedNull("targetValue", "targetValue", reader)
                    }
                }
                2 -> {
                    waterFinishedValue = doubleAdapter.fromJson(reader)
                    if (waterFinishedValue == null) {
                        throw Util.unexpectedNull("waterFinishedValue", "waterFinishedValue", reader)
                    }
                }
                3 -> {
                    unit = stringAdapter.fromJson(reader)
                    if (unit == null) {
                        throw Util.unexpectedNull("unit", "unit", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis throws run in argument order, so {"totalDays":3,"unit":"ml"} fails on
        // targetValue, the first missing property, and never reports waterFinishedValue.
        return MemoryWaterClock(
            totalDays = totalDays ?: throw Util.missingProperty("totalDays", "totalDays", reader),
            targetValue = targetValue ?: throw Util.missingProperty("targetValue", "targetValue", reader),
            waterFinishedValue = waterFinishedValue ?: throw Util.missingProperty("waterFinishedValue", "waterFinishedValue", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemoryWaterClock?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalDays")
        integerAdapter.toJson(writer, value_.totalDays)
        writer.name("targetValue")
        doubleAdapter.toJson(writer, value_.targetValue)
        writer.name("waterFinishedValue")
        doubleAdapter.toJson(writer, value_.waterFinishedValue)
        writer.name("unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 = 21 for the prefix + 16 for MemoryWaterClock + 1 for the closing parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("MemoryWaterClock").append(')')
        }
    }
}
