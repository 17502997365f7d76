/*
 * Converts RunningOutDoor to and from a JSON object keyed timestamp, distance, stepCadence,
 * sportTime and sportType. Reading collects values into locals and tracks in mask0 which of the
 * two defaulted keys were seen. If both were seen, the ordinary constructor is called; otherwise
 * Kotlin's synthetic defaults constructor is looked up, stored in constructorRef and invoked with
 * the mask. Writing emits every key in a fixed order regardless of its value.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [RunningOutDoor]
 */
class RunningOutDoorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RunningOutDoor>() {
    /**
     * Order matters: selectName yields the position of the matched key, and the when branches in
     * fromJson map those positions to fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("timestamp", "distance", "stepCadence", "sportTime",
        "sportType")

    private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "timestamp")

    /**
     * This one Int adapter serves all four Int fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "distance")

    /**
     * Volatile so a constructor cached by one thread is visible to the others; a race at worst
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RunningOutDoor>? = null

    override fun fromJson(reader: JsonReader): RunningOutDoor {
        var timestamp: Long? = 0L
        var distance: Int? = null
        var stepCadence: Int? = null
        var sportTime: Int? = null
        // This 0 is only a placeholder. When sportType is absent, its mask bit stays set and the
        // defaults constructor substitutes -1, the class default, so an absent key yields -1
        // rather than 0.
        var sportType: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // For a name not in options, selectName returns -1 without consuming it, so the -1
            // branch skips both the name and its value to keep the reader aligned.
            when (reader.selectName(options)) {
                0 -> {
                    timestamp = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp", "timestamp", reader)
                    // Clearing bit 0 marks timestamp as supplied; bit 4 (0x10) does the same for
                    // sportType below, and bits 1 to 3 are never touched.
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> distance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "distance", "distance", reader)
                2 -> stepCadence = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "stepCadence", "stepCadence", reader)
                3 -> sportTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sportTime", "sportTime", reader)
                4 -> {
                    sportType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sportType", "sportType", reader)
                    mask0 = mask0 and 0x0000010.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // mask0 equals this value only when bits 0 and 4 were both cleared. Example: input without
        // timestamp leaves bit 0 set, so mask0 = 0xffffffef and the reflective path builds the
        // object with timestamp 0L.
        return if (mask0 == 0xffffffee.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            RunningOutDoor(
                    timestamp = timestamp!!,
                    distance = distance ?: throw Util.missingProperty("distance", "distance",
                            reader),
                    stepCadence = stepCadence ?: throw Util.missingProperty("stepCadence",
                            "stepCadence", reader),
                    sportTime = sportTime ?: throw Util.missingProperty("sportTime", "sportTime",
                            reader),
                    sportType = sportType!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this@RunningOutDoorJsonAdapter.constructorRef ?:
                    RunningOutDoor::class.java.getDeclaredConstructor(Long::class.java,
                    Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this@RunningOutDoorJsonAdapter.constructorRef = it
            }
            // The arguments are the five values, then mask0, then a null marker. Fields without a
            // default still throw missingProperty if absent.
            localConstructor.newInstance(
                    timestamp,
                    distance ?: throw Util.missingProperty("distance", "distance", reader),
                    stepCadence ?: throw Util.missingProperty("stepCadence", "stepCadence", reader),
                    sportTime ?: throw Util.missingProperty("sportTime", "sportTime", reader),
                    sportType,
                    mask0,
                    null
            )
        }
    }

    /**
     * Both defaulted keys are always written, so output from here reads back through the
     * direct-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value_: RunningOutDoor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("distance")
        intAdapter.toJson(writer, value_.distance)
        writer.name("stepCadence")
        intAdapter.toJson(writer, value_.stepCadence)
        writer.name("sportTime")
        intAdapter.toJson(writer, value_.sportTime)
        writer.name("sportType")
        intAdapter.toJson(writer, value_.sportType)
        writer.endObject()
    }

    /**
     * 36 is 21 for "GeneratedJsonAdapter(", plus 14 for the class name, plus 1 for ")".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RunningOutDoor").append(')')
    }
}
