/*
 * Converts MemoryBloodOxygen to and from a JSON object with Moshi. Three shared delegate adapters,
 * for Int, Long and String, do the per-value work. fromJson matches each key against a fixed
 * options table and fills nullable locals, building the object only after the whole JSON object is
 * consumed. A null value or a missing key therefore fails with a Moshi exception instead of
 * producing a partly filled object. toJson writes the same five keys in the table's order, so its
 * output reads back unchanged.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MemoryBloodOxygenJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemoryBloodOxygen>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson are tied to
     * it, so "time" must stay at index 3 and "unit" at 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("avgValue", "maxValue", "minValue", "time", "unit")

    /**
     * One Int adapter is shared by avgValue, maxValue and minValue.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "avgValue")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "time")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "unit")

    /**
     * Every local starts as null, so after the loop a null marks a key that never appeared; a
     * repeated key simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): MemoryBloodOxygen {
        var avgValue: Int? = null
        var maxValue: Int? = null
        var minValue: Int? = null
        var time: Long? = null
        var unit: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value and unknown keys pass without error.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null, e.g. "avgValue": null, throws here rather than being
                // treated as an absent key.
                0 ->
                    avgValue =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avgValue", "avgValue", reader)

                1 ->
                    maxValue =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("maxValue", "maxValue", reader)

                2 ->
                    minValue =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("minValue", "minValue", reader)

                // time goes through the Long adapter, so values beyond Int range are kept.
                3 ->
                    time =
                        this.longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("time", "time", reader)

                4 ->
                    unit =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("unit", "unit", reader)
            }
        }
        reader.endObject()
        // Required fields are checked only after endObject, in constructor order, so
        // {"avgValue":95} fails on maxValue, the first absent property.
        return MemoryBloodOxygen(
            avgValue =
                avgValue
                    ?: throw Util.missingProperty(
                        "avgValue",
                        "avgValue",
                        reader,
                    ),
            maxValue =
                maxValue
                    ?: throw Util.missingProperty(
                        "maxValue",
                        "maxValue",
                        reader,
                    ),
            minValue =
                minValue
                    ?: throw Util.missingProperty(
                        "minValue",
                        "minValue",
                        reader,
                    ),
            time =
                time
                    ?: throw Util.missingProperty(
                        "time",
                        "time",
                        reader,
                    ),
            unit =
                unit
                    ?: throw Util.missingProperty(
                        "unit",
                        "unit",
                        reader,
                    ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: MemoryBloodOxygen?,
    ) {
        // This adapter is not null-safe: a null value throws instead of writing JSON null, so
        // callers needing null must wrap it with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the options-table order, e.g.
        // {"avgValue":97,"maxValue":99,"minValue":94,"time":1000,"unit":...}, which fromJson reads
        // back into an equal object.
        writer.beginObject()
        writer.name("avgValue")
        this.intAdapter.toJson(writer, value.avgValue)
        writer.name("maxValue")
        this.intAdapter.toJson(writer, value.maxValue)
        writer.name("minValue")
        this.intAdapter.toJson(writer, value.minValue)
        writer.name("time")
        this.longAdapter.toJson(writer, value.time)
        writer.name("unit")
        this.stringAdapter.toJson(writer, value.unit)
        writer.endObject()
    }

    /**
     * Capacity 39 is the exact length: 21 characters for "GeneratedJsonAdapter(", 17 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append(
                "MemoryBloodOxygen",
            ).append(')')
        }
}
