/*
 * Converts BloodPressureStatistic objects to and from JSON with Moshi, applying one scheme to all
 * eleven fields. fromJson accepts keys in any order, skips unknown ones, rejects JSON null for any
 * known key, and clears one bit of an Int mask for each key it sees. A full set of keys goes
 * straight to the data class constructor. Any gap sends the values through a reflected
 * default-argument constructor, cached in constructorRef, so omitted fields take their declared
 * default of -1. toJson writes all eleven fields in declaration order.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BloodPressureStatisticJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BloodPressureStatistic>() {
    /**
     * Index n in this table is what selectName returns, and it maps to mask bit n (value 2^n),
     * from startTime at bit 0 to minPulse at bit 10. The table, the when branches, the mask
     * constants and the constructor argument order must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "startTime", "endTime", "averageHighPressure",
            "maxHighPressure", "minHighPressure", "averageLowPressure", "maxLowPressure",
            "minLowPressure", "averagePulse", "maxPulse", "minPulse")

    /**
     * Shared by startTime and endTime; the name passed here only labels the adapter.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "startTime")

    /**
     * Shared by all nine Int fields.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "averageHighPressure")

    /**
     * Set on the first read that lacks a key. A race between threads only repeats the lookup, and
     * each thread gets an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<BloodPressureStatistic>? = null

    /**
     * 44 is the exact length of the result: 21 + 22 + 1 characters.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("BloodPressureStatistic").append(')')
    }

    override fun fromJson(reader: JsonReader): BloodPressureStatistic {
        // The zeros are placeholders that keep the values non-null for the !! checks below. For
        // fields whose mask bit stays set, the default-argument constructor discards them in
        // favour of -1.
        var startTime: Long? = 0L
        var endTime: Long? = 0L
        var averageHighPressure: Int? = 0
        var maxHighPressure: Int? = 0
        var minHighPressure: Int? = 0
        var averageLowPressure: Int? = 0
        var maxLowPressure: Int? = 0
        var minLowPressure: Int? = 0
        var averagePulse: Int? = 0
        var maxPulse: Int? = 0
        var minPulse: Int? = 0
        // -1 has every bit set, meaning every field still needs its default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader at the next key. The
                    // mask is not touched, so unknown keys never change which constructor runs.
                    reader.skipValue()
                }
                0 -> {
                    startTime = longAdapter.fromJson(reader)
                    // A present key holding JSON null throws here instead of falling back to -1.
                    // Only a missing key gets the default.
                    if (startTime == null) {
                        throw Util.unexpectedNull("startTime", "startTime", reader)
                    }

                    // 1u.inv() has every bit set except bit 0, so the AND clears startTime's bit.
                    // A repeated key clears the same bit again, and the last value wins.
                    mask = mask and (1u.inv().toInt())
                }
                1 -> {
                    endTime = longAdapter.fromJson(reader)
                    if (endTime == null) {
                        throw Util.unexpectedNull("endTime", "endTime", reader)
                    }

                    mask = mask and (2u.inv().toInt())
                }
                2 -> {
                    averageHighPressure = intAdapter.fromJson(reader)
                    if (averageHighPressure == null) {
                        throw Util.unexpectedNull(
                                "averageHighPressure",
                                "averageHighPressure",
                            reader)
                    }

                    mask = mask and (4u.inv().toInt())
                }
                3 -> {
                    maxHighPressure = intAdapter.fromJson(reader)
                    if (maxHighPressure == null) {
                        throw Util.unexpectedNull(
                                "maxHighPressure",
                                "maxHighPressure",
                            reader)
                    }

                    mask = mask and (8u.inv().toInt())
                }
                4 -> {
                    minHighPressure = intAdapter.fromJson(reader)
                    if (minHighPressure == null) {
                        throw Util.unexpectedNull(
                                "minHighPressure",
                                "minHighPressure",
                            reader)
                    }

                    mask = mask and (16u.inv().toInt())
                }
                5 -> {
                    averageLowPressure = intAdapter.fromJson(reader)
                    if (averageLowPressure == null) {
                        throw Util.unexpectedNull(
                                "averageLowPressure",
                                "averageLowPressure",
                            reader)
                    }

                    mask = mask and (32u.inv().toInt())
                }
                6 -> {
                    maxLowPressure = intAdapter.fromJson(reader)
                    if (maxLowPressure == null) {
                        throw Util.unexpectedNull(
                                "maxLowPressure",
                                "maxLowPressure",
                            reader)
                    }

                    mask = mask and (64u.inv().toInt())
                }
                7 -> {
                    minLowPressure = intAdapter.fromJson(reader)
                    if (minLowPressure == null) {
                        throw Util.unexpectedNull(
                                "minLowPressure",
                                "minLowPressure",
                            reader)
                    }

                    mask = mask and (128u.inv().toInt())
                }
                8 -> {
                    averagePulse = intAdapter.fromJson(reader)
                    if (averagePulse == null) {
                        throw Util.unexpectedNull("averagePulse", "averagePulse", reader)
                    }

                    mask = mask and (256u.inv().toInt())
                }
                9 -> {
                    maxPulse = intAdapter.fromJson(reader)
                    if (maxPulse == null) {
                        throw Util.unexpectedNull("maxPulse", "maxPulse", reader)
                    }

                    mask = mask and (512u.inv().toInt())
                }
                10 -> {
                    minPulse = intAdapter.fromJson(reader)
                    if (minPulse == null) {
                        throw Util.unexpectedNull("minPulse", "minPulse", reader)
                    }

                    // Bit 10 (value 1024) is the highest, so eleven fields use bits 0 through 10.
                    mask = mask and (1024u.inv().toInt())
                }
            }
        }
        reader.endObject()
        // -2048 is -1 with bits 0 through 10 cleared, meaning all eleven keys were seen. Example:
        // JSON with only startTime and maxPulse leaves mask = -1 & ~1 & ~512 = -514, so this test
        // fails and the reflected path gives the other nine fields -1.
        if (mask == -2048) {
            // Non-null value `java.lang.Long` (Kotlin: `Long`) of 'startTime'
            val startTimeLong: Long = startTime!!
            // Non-null value `java.lang.Long` (Kotlin: `Long`) of 'endTime'
            val endTimeLong: Long = endTime!!
            // Non-null value `java.lang.Integer` (Kotlin: `Int`) of 'averageHighPressure'
            val averageHighPressureInt: Int = averageHighPressure!!
            // Non-null value `java.lang.Integer` (Kotlin: `Int`) of 'maxHighPressure'
            val maxHighPressureInt: Int = maxHighPressure!!
            // Non-null value `java.lang.Integer` (Kotlin: `Int`) of 'minHighPressure'
            val minHighPressureInt: Int = minHighPressure!!
            // Non-null value `java.lang.Integer` (Kotlin: `Int`) of 'averageLowPressure'
            val averageLowPressureInt: Int = averageLowPressure!!
            // Non-null value `java.lang.Integer` (Kotlin: `Int`) of 'maxLowPressure'
            val maxLowPressureInt: Int = maxLowPressure!!
            // Non-null value `java.lang.Integer` (Kotlin: `Int`) of 'minLowPressure'
            val minLowPressureInt: Int = minLowPressure!!
            // Non-null value `java.lang.Integer` (Kotlin: `Int`) of 'averagePulse'
            val averagePulseInt: Int = averagePulse!!
            // Non-null value `java.lang.Integer` (Kotlin: `Int`) of 'maxPulse'
            val maxPulseInt: Int = maxPulse!!
            // Non-null value `java.lang.Integer` (Kotlin: `Int`) of 'minPulse'
            val minPulseInt: Int = minPulse!!
            // The direct call skips reflection when the JSON carries every field.
            return BloodPressureStatistic(
                    startTime = startTimeLong,
                    endTime = endTimeLong,
                    averageHighPressure = averageHighPressureInt,
                    maxHighPressure = maxHighPressureInt,
                    minHighPressure = minHighPressureInt,
                    averageLowPressure = averageLowPressureInt,
                    maxLowPressure = maxLowPressureInt,
                    minLowPressure = minLowPressureInt,
                    averagePulse = averagePulseInt,
                    maxPulse = maxPulseInt,
                    minPulse = minPulseInt
            )
        }
        // The parameter list is two Longs, nine Ints for the fields, one Int for the mask, and the
        // marker class. Adding or reordering a field in BloodPressureStatistic needs the same
        // change here, or getDeclaredConstructor throws.
        val localConstructor: Constructor<BloodPressureStatistic> = constructorRef ?:
                BloodPressureStatistic::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
        // The values are passed boxed. The mask tells the constructor which positions to replace
        // with defaults, and null fills the marker slot.
        return localConstructor.newInstance(
                startTime,
                endTime,
                averageHighPressure,
                maxHighPressure,
                minHighPressure,
                averageLowPressure,
                maxLowPressure,
                minLowPressure,
                averagePulse,
                maxPulse,
                minPulse,
                mask, // Default-argument mask
                null) // DefaultConstructorMarker
    }

    override fun toJson(writer: JsonWriter, value_: BloodPressureStatistic?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, -1 defaults included, so this output read back through fromJson
        // always takes the direct-constructor path.
        writer.beginObject()
        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        longAdapter.toJson(writer, value_.endTime)
        writer.name("averageHighPressure")
        intAdapter.toJson(writer, value_.averageHighPressure)
        writer.name("maxHighPressure")
        intAdapter.toJson(writer, value_.maxHighPressure)
        writer.name("minHighPressure")
        intAdapter.toJson(writer, value_.minHighPressure)
        writer.name("averageLowPressure")
        intAdapter.toJson(writer, value_.averageLowPressure)
        writer.name("maxLowPressure")
        intAdapter.toJson(writer, value_.maxLowPressure)
        writer.name("minLowPressure")
        intAdapter.toJson(writer, value_.minLowPressure)
        writer.name("averagePulse")
        intAdapter.toJson(writer, value_.averagePulse)
        writer.name("maxPulse")
        intAdapter.toJson(writer, value_.maxPulse)
        writer.name("minPulse")
        intAdapter.toJson(writer, value_.minPulse)
        writer.endObject()
    }
}
