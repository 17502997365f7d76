/*
 * Converts CalorieDay to and from a JSON object with the keys timestamp and calorieKal, reading
 * and writing the values through Moshi's primitive Long and Int adapters. While reading, fromJson
 * clears one mask bit per key it meets. A full mask selects the plain constructor, and a partial
 * one selects a reflective constructor that fills absent properties with their declared defaults.
 * That constructor is cached in constructorRef after its first use.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * CalorieDayJsonAdapter
 *
 * @param moshi moshi
 *
 */
class CalorieDayJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CalorieDay>() {
    /**
     * The index of each name is what selectName returns and what the when branches in fromJson
     * match: 0 for timestamp, 1 for calorieKal, -1 for unknown keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "calorieKal")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "calorieKal")

    /**
     * Set lazily on the first read with a missing key; concurrent first calls may each resolve it,
     * and each gets the same declared constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CalorieDay>? = null

    override fun fromJson(reader: JsonReader): CalorieDay {
        var result: CalorieDay? = null
        var timestamp = 0L
        var calorieKal = 0
        // Bit 0 is cleared for timestamp and bit 1 for calorieKal; any bit still set asks the
        // constructor for that property's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // JSON null throws rather than using the default; a repeated key keeps the
                    // last value.
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timestamp",
                        "timestamp",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    calorieKal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "calorieKal",
                        "calorieKal",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 means both bits were cleared. For {"calorieKal":300} the mask is -3 with bit 0 set,
        // so the reflective path sets timestamp to its default of 0 and calorieKal to 300.
        if (mask0 == -4) {
            result = CalorieDay(timestamp, calorieKal)
        } else {
            val localConstructor = constructorRef
                ?: CalorieDay::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
            // Arguments at masked positions are ignored by the constructor; the final null fills
            // the marker parameter.
            result = localConstructor.newInstance(timestamp, calorieKal, mask0, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: CalorieDay?) {
        // A null value throws IllegalArgumentException; otherwise both keys are written in a fixed
        // order.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("calorieKal")
        intAdapter.toJson(writer, value.calorieKal)
        writer.endObject()
    }

    /**
     * 32 is the length of GeneratedJsonAdapter(CalorieDay): 21 + 10 + 1 characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CalorieDay").append(')')
    }
}
