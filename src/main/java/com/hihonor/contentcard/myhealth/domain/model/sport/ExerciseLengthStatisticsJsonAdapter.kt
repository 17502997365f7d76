/*
 * Reads and writes ExerciseLengthStatistics as a JSON object of one long timestamp and seven int
 * durations. A single options table maps each key to an index, and that index picks both the when
 * branch and the bit cleared in mask0. After the object ends, the mask shows which keys were
 * present. When all eight were read, the primary constructor is called. Otherwise the reflected
 * default-argument constructor is called with the mask, so the declared defaults (0 for timestamp,
 * -1 for each duration) fill the gaps. toJson writes all eight keys every time.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for ExerciseLengthStatistics.
 *
 */
class ExerciseLengthStatisticsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExerciseLengthStatistics>() {
    /**
     * Order matters: index i here is the when branch i below and bit 1 shl i in mask0, for example
     * swimDuration is index 5 and bit 0x20.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("timestamp", "walkDuration", "runDuration", "rideDuration",
            "workoutDuration", "swimDuration", "targetWorkoutDuration", "unknownDuration")

    private val timestampAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp")

    /**
     * One int adapter is shared by all seven duration fields; being for the primitive type, a JSON
     * null comes back as null and is rejected below.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "walkDuration")

    /**
     * Filled lazily by the first read that misses a key, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<ExerciseLengthStatistics>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ExerciseLengthStatistics" + ")"

    override fun fromJson(reader: JsonReader): ExerciseLengthStatistics {
        // These zeros are placeholders: for any key left unread they still go to the synthetic
        // constructor, which ignores them because that field's bit is still set.
        var timestamp: Long? = 0
        var walkDuration: Int? = 0
        var runDuration: Int? = 0
        var rideDuration: Int? = 0
        var workoutDuration: Int? = 0
        var swimDuration: Int? = 0
        var targetWorkoutDuration: Int? = 0
        var unknownDuration: Int? = 0
        // Each found key clears one of the low eight bits; any bit left set marks a field that
        // should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    timestamp = timestampAdapter.fromJson(reader)
                    if (timestamp == null) {
                        // A present but null value is an error rather than a fallback to the
                        // default, because the properties are non-null types.
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                    // A repeated key overwrites the earlier value; clearing an already cleared bit
                    // changes nothing.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    walkDuration = intAdapter.fromJson(reader)
                    if (walkDuration == null) {
                        throw Util.unexpectedNull("walkDuration", "walkDuration", reader)
                    }
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    runDuration = intAdapter.fromJson(reader)
                    if (runDuration == null) {
                        throw Util.unexpectedNull("runDuration", "runDuration", reader)
                    }
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    rideDuration = intAdapter.fromJson(reader)
                    if (rideDuration == null) {
                        throw Util.unexpectedNull("rideDuration", "rideDuration", reader)
                    }
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    workoutDuration = intAdapter.fromJson(reader)
                    if (workoutDuration == null) {
                        throw Util.unexpectedNull("workoutDuration", "workoutDuration", reader)
                    }
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    swimDuration = intAdapter.fromJson(reader)
                    if (swimDuration == null) {
                        throw Util.unexpectedNull("swimDuration", "swimDuration", reader)
                    }
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    targetWorkoutDuration = intAdapter.fromJson(reader)
                    if (targetWorkoutDuration == null) {
                        throw Util.unexpectedNull("targetWorkoutDuration", "targetWorkoutDuration",
                            reader)
                    }
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    unknownDuration = intAdapter.fromJson(reader)
                    if (unknownDuration == null) {
                        throw Util.unexpectedNull("unknownDuration", "unknownDuration", reader)
                    }
                    mask0 = mask0 and 0x00000080.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eight keys read gives -1 with the low eight bits cleared, i.e. 0xffffff00; missing
        // only runDuration leaves bit 0x04 set and gives 0xffffff04, which takes the other branch.
        return if (mask0 == 0xffffff00.toInt()) {
            // The !! cannot fail here, since every local started non-null and null inputs already
            // threw.
            ExerciseLengthStatistics(
                timestamp = timestamp!!,
                walkDuration = walkDuration!!,
                runDuration = runDuration!!,
                rideDuration = rideDuration!!,
                workoutDuration = workoutDuration!!,
                swimDuration = swimDuration!!,
                targetWorkoutDuration = targetWorkoutDuration!!,
                unknownDuration = unknownDuration!!
            )
        } else {
            // Create a constructor for the class.
            val localConstructor: Constructor<ExerciseLengthStatistics> =
                this.constructorRef ?: ExerciseLengthStatistics::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // For the 0xffffff04 example, the placeholder 0 for runDuration is ignored and the
            // object gets runDuration = -1, while the other seven take the parsed values.
            localConstructor.newInstance(
                timestamp,
                walkDuration,
                runDuration,
                rideDuration,
                workoutDuration,
                swimDuration,
                targetWorkoutDuration,
                unknownDuration,
                mask0,
                null // DefaultConstructorMarker
            )
        }
    }

    /**
     * Default values such as -1 are written out like any other number, so a later read sees every
     * key present.
     */
    override fun toJson(writer: JsonWriter, value_: ExerciseLengthStatistics?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("walkDuration")
        intAdapter.toJson(writer, value_.walkDuration)
        writer.name("runDuration")
        intAdapter.toJson(writer, value_.runDuration)
        writer.name("rideDuration")
        intAdapter.toJson(writer, value_.rideDuration)
        writer.name("workoutDuration")
        intAdapter.toJson(writer, value_.workoutDuration)
        writer.name("swimDuration")
        intAdapter.toJson(writer, value_.swimDuration)
        writer.name("targetWorkoutDuration")
        intAdapter.toJson(writer, value_.targetWorkoutDuration)
        writer.name("unknownDuration")
        intAdapter.toJson(writer, value_.unknownDuration)
        writer.endObject()
    }
}
