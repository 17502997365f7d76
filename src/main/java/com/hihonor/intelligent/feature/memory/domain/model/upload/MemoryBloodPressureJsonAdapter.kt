/*
 * Converts MemoryBloodPressure to and from a JSON object with Moshi. The six Int fields share one
 * Int adapter, with a Long adapter for time and a String adapter for unit. fromJson walks the
 * object's keys through a fixed eight-entry options table and fills nullable locals. It builds the
 * object only after endObject, so any null or missing field aborts with a Moshi exception. toJson
 * writes the eight keys in table order, so serialized output parses back to an equal object.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MemoryBloodPressureJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemoryBloodPressure>() {
    /**
     * selectName returns a position in this list, and each when branch in fromJson is bound to it:
     * averageHighPressure is 0, counting up to unit at 7. Reordering or inserting a key therefore
     * means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "averageHighPressure",
            "averageLowPressure",
            "maxHighPressure",
            "maxLowPressure",
            "minHighPressure",
            "minLowPressure",
            "time",
            "unit",
        )

    /**
     * Shared by all six pressure fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "averageHighPressure")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "time")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "unit")

    /**
     * All eight locals start as null, so after the loop a remaining null means the key was absent,
     * while a key seen twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): MemoryBloodPressure {
        var averageHighPressure: Int? = null
        var averageLowPressure: Int? = null
        var maxHighPressure: Int? = null
        var maxLowPressure: Int? = null
        var minHighPressure: Int? = null
        var minLowPressure: Int? = null
        var time: Long? = null
        var unit: String? = null
        reader.beginObject()
        // The loop ends when the current object has no more name-value pairs; nested values under
        // unknown keys are consumed whole by skipValue and never reach selectName.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped, e.g. an extra {"note":"x"} entry is ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // A present but null value, e.g. "averageHighPressure": null, throws
                // unexpectedNull here. This is a different error from the missingProperty an
                // absent key gets after the loop.
                0 ->
                    averageHighPressure =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "averageHighPressure",
                                "averageHighPressure",
                                reader,
                            )

                1 ->
                    averageLowPressure =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "averageLowPressure",
                                "averageLowPressure",
                                reader,
                            )

                2 ->
                    maxHighPressure =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "maxHighPressure",
                                "maxHighPressure",
                                reader,
                            )

                3 ->
                    maxLowPressure =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "maxLowPressure",
                                "maxLowPressure",
                                reader,
                            )

                4 ->
                    minHighPressure =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "minHighPressure",
                                "minHighPressure",
                                reader,
                            )

                5 ->
                    minLowPressure =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "minLowPressure",
                                "minLowPressure",
                                reader,
                            )

                // time goes through the Long adapter, so values above Int.MAX_VALUE, such as
                // 3000000000, are accepted.
                6 ->
                    time =
                        this.longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("time", "time", reader)

                // unit is read as a String, and only a null value is refused at this point.
                7 ->
                    unit =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("unit", "unit", reader)
            }
        }
        // endObject consumes the closing brace before validation, so the reader already sits past
        // this object when a missing-property exception is thrown.
        reader.endObject()
        // Arguments are checked in constructor order, so input holding only time and unit fails
        // naming averageHighPressure, the first missing field.
        return MemoryBloodPressure(
            averageHighPressure =
                averageHighPressure
                    ?: throw Util.missingProperty(
                        "averageHighPressure",
                        "averageHighPressure",
                        reader,
                    ),
            averageLowPressure =
                averageLowPressure
                    ?: throw Util.missingProperty(
                        "averageLowPressure",
                        "averageLowPressure",
                        reader,
                    ),
            maxHighPressure =
                maxHighPressure
                    ?: throw Util.missingProperty(
                        "maxHighPressure",
                        "maxHighPressure",
                        reader,
                    ),
            maxLowPressure =
                maxLowPressure
                    ?: throw Util.missingProperty(
                        "maxLowPressure",
                        "maxLowPressure",
                        reader,
                    ),
            minHighPressure =
                minHighPressure
                    ?: throw Util.missingProperty(
                        "minHighPressure",
                        "minHighPressure",
                        reader,
                    ),
            minLowPressure =
                minLowPressure
                    ?: throw Util.missingProperty(
                        "minLowPressure",
                        "minLowPressure",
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
        value: MemoryBloodPressure?,
    ) {
        // A null value is refused, so writing JSON null needs this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, with none omitted, in the same order the options table lists
        // them.
        writer.beginObject()
        writer.name("averageHighPressure")
        this.intAdapter.toJson(writer, value.averageHighPressure)
        writer.name("averageLowPressure")
        this.intAdapter.toJson(writer, value.averageLowPressure)
        writer.name("maxHighPressure")
        this.intAdapter.toJson(writer, value.maxHighPressure)
        writer.name("maxLowPressure")
        this.intAdapter.toJson(writer, value.maxLowPressure)
        writer.name("minHighPressure")
        this.intAdapter.toJson(writer, value.minHighPressure)
        writer.name("minLowPressure")
        this.intAdapter.toJson(writer, value.minLowPressure)
        writer.name("time")
        this.longAdapter.toJson(writer, value.time)
        writer.name("unit")
        this.stringAdapter.toJson(writer, value.unit)
        writer.endObject()
    }

    /**
     * Capacity 41 matches the result exactly: 21 characters for "GeneratedJsonAdapter(", 19 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append(
                "MemoryBloodPressure",
            ).append(')')
        }
}
