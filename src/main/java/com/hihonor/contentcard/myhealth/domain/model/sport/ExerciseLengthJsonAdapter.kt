/*
 * Converts ExerciseLength to and from a JSON object with the keys startTime, endTime and
 * motionType. fromJson reads the keys in any order, decoding both times with one Long adapter and
 * motionType with an Int adapter, and clears one mask bit per key read. When all three keys
 * appear, the primary constructor is called. Otherwise a reflected synthetic constructor, cached
 * in constructorRef, applies the class defaults to the missing fields. toJson writes all three
 * keys every time.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * 运动时长.
 *
 *
 * GeneratedJsonAdapter for
 * [ExerciseLength].
 */
class ExerciseLengthJsonAdapter
/**
 * Constructor for ExerciseLengthJsonAdapter.
 *
 * @param moshi moshi
 */
(moshi: Moshi) : JsonAdapter<ExerciseLength>() {
    // selectName returns 0, 1 or 2 according to this order, and -1 for any other name.
    private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime", "motionType")
    // Shared by startTime and endTime.
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "startTime")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "motionType")

    // Cached synthetic constructor that fills in defaults for the properties flagged in the mask
    @Volatile
    private var constructorRef: Constructor<ExerciseLength>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ExerciseLength {
        // These are placeholders for missing keys: motionType starts at 0 here, yet a missing
        // motionType still ends up -1, because its set mask bit selects the class default.
        var startTime: Long = 0L
        var endTime: Long = 0L
        var motionType: Int = 0
        // A bit stays set while its property is absent, so the default value is used
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws the error from Util.unexpectedNull; if the key repeats,
                    // the later value wins.
                    startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "startTime", "startTime", reader
                    )
                    mask = mask and (1 shl 0).inv()
                }

                1 -> {
                    endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endTime", "endTime", reader
                    )
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    // motionType follows the same null rule; the Int adapter is the one declared
                    // for it.
                    motionType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "motionType", "motionType", reader
                    )
                    mask = mask and (1 shl 2).inv()
                }

                -1-> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value drops an extra key whole, without disturbing
                    // the keys that follow.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 all cleared, so this holds only when every key was read.
        if (mask == -8) {
            return ExerciseLength(
                startTime = startTime,
                endTime = endTime,
                motionType = motionType
            )
        }
        // The signature is the synthetic default constructor: two longs, the int property, the int
        // mask, then the marker.
        val localConstructor: Constructor<ExerciseLength> = this.constructorRef
            ?: ExerciseLength::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: {"startTime":5,"endTime":9} clears bits 0 and 1 and leaves mask at -4; bit 2 is
        // still set, so motionType becomes -1.
        return localConstructor.newInstance(startTime, endTime, motionType, mask, null)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ExerciseLength?) {
        if (value == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startTime")
        longAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        longAdapter.toJson(writer, value.endTime)
        writer.name("motionType")
        // Integer.valueOf boxes the Int for the generic adapter.
        intAdapter.toJson(writer, Integer.valueOf(value.motionType))
        writer.endObject()
    }

    // 36 = 21 + 14 + 1, the length of the finished string.
    override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(")
        .append("ExerciseLength").append(')').toString()
}
