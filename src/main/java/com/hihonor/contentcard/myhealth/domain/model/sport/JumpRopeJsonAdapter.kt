/*
 * Converts JumpRope objects to and from JSON with Moshi, using the keys timestamp, number,
 * calorie, sportTime and sportType. fromJson reads the keys in any order into locals. It records
 * in a bitmask whether timestamp and sportType, the two defaulted properties, were present. It
 * then calls either the primary constructor or a reflective default-arguments constructor cached
 * in constructorRef. toJson writes all five keys in a fixed order.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JumpRopeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JumpRope>() {
    /**
     * selectName returns indexes in this key order, from 0 for timestamp to 4 for sportType, and
     * returns -1 for any key not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "number",
            "calorie", "sportTime", "sportType")

    private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "timestamp")

    /**
     * This adapter is shared by number, sportTime and sportType, since all three are primitive
     * ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "number")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "calorie")

    @Volatile
    private var constructorRef: Constructor<JumpRope>? = null

    override fun fromJson(reader: JsonReader): JumpRope {
        // timestamp and sportType start at placeholder zeros because their bits in mask0 decide
        // whether these values get used; the required properties start as null so an absent key
        // can be detected.
        var timestamp: Long = 0L
        var number: Int? = null
        var calorie: Float? = null
        var sportTime: Int? = null
        var sportType: Int = 0
        // A cleared bit marks a defaulted property that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for any key throws unexpectedNull at once, while an absent
            // required key fails only after the object ends; a repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> {
                    timestamp = timestampAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("timestamp", "timestamp", reader)
                    // Clears bit 0, which matches timestamp's position as the first constructor
                    // parameter; sportType at position 4 clears 0x10.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> number = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("number", "number", reader)
                2 -> calorie = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("calorie", "calorie", reader)
                3 -> sportTime = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sportTime", "sportTime", reader)
                4 -> {
                    sportType = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("sportType", "sportType", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 equals 0x11.inv() only when bits 0 and 4 were both cleared, meaning both defaulted
        // keys were read, so the primary constructor can be used directly.
        if (mask0 == 0x11.inv()) {
            return JumpRope(timestamp = timestamp,
                    number = number ?: throw Util.missingProperty("number", "number", reader),
                    calorie = calorie ?: throw Util.missingProperty("calorie", "calorie", reader),
                    sportTime = sportTime ?: throw Util.missingProperty("sportTime", "sportTime",
                            reader),
                    sportType = sportType)
        }
        // Missing defaulted properties are filled in by the synthetic default-arguments constructor.
        val localConstructor: Constructor<JumpRope> = this.constructorRef
                ?: JumpRope::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // Each bit still set in mask0 makes this constructor use JumpRope's default for that
        // parameter and ignore the placeholder passed in. For example, JSON with timestamp but no
        // sportType leaves mask0 at 0x1.inv(), so only sportType takes its default; the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(timestamp,
                number ?: throw Util.missingProperty("number", "number", reader),
                calorie ?: throw Util.missingProperty("calorie", "calorie", reader),
                sportTime ?: throw Util.missingProperty("sportTime", "sportTime", reader),
                sportType,
                mask0,
                null)
    }

    /**
     * A null value throws rather than writing JSON null; defaulted properties are always written.
     */
    override fun toJson(writer: JsonWriter, value: JumpRope?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value.timestamp)
        writer.name("number")
        intAdapter.toJson(writer, value.number)
        writer.name("calorie")
        floatAdapter.toJson(writer, value.calorie)
        writer.name("sportTime")
        intAdapter.toJson(writer, value.sportTime)
        writer.name("sportType")
        intAdapter.toJson(writer, value.sportType)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("JumpRope").append(')') }
}
