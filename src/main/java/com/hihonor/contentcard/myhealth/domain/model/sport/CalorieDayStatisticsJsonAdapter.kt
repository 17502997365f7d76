/*
 * Converts CalorieDayStatistics to and from a JSON object with the keys timestamp, calorieTotalKal
 * and calorieTarget. fromJson matches each key against options and decodes it with the shared Long
 * or Int adapter. It also clears that key's bit in a mask, and afterwards the mask picks either
 * the primary constructor or a reflected synthetic one that fills in Kotlin defaults. The
 * reflected constructor is looked up on first need and kept in constructorRef. toJson writes all
 * three keys on every call.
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
 * 每日卡路里统计.
 *
 *
 * GeneratedJsonAdapter for
 * [CalorieDayStatistics].
 */
class CalorieDayStatisticsJsonAdapter
/**
 * Constructor for CalorieDayStatisticsJsonAdapter.
 *
 * @param moshi moshi
 */
(moshi: Moshi) : JsonAdapter<CalorieDayStatistics>() {
    // The order fixes the indices that selectName returns: 0 timestamp, 1 calorieTotalKal, 2
    // calorieTarget; any other name gives -1.
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "calorieTotalKal", "calorieTarget")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "timestamp")
    // This one Int adapter serves both calorieTotalKal and calorieTarget.
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "calorieTotalKal")

    // Cached synthetic constructor that fills in defaults for the properties flagged in the mask
    @Volatile
    private var constructorRef: Constructor<CalorieDayStatistics>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CalorieDayStatistics {
        // These starting values reach the object only when their key is present; a mask bit that
        // is still set makes the constructor use the class default (0, -1, -1) instead.
        var timestamp: Long = 0L
        var calorieTotalKal: Int = 0
        var calorieTarget: Int = 0
        // A bit stays set while its property is absent, so the default value is used
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here with the error built by Util.unexpectedNull, which
                    // names the property and the reader path; a repeated key just overwrites the
                    // earlier value.
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timestamp",
                        "timestamp",
                        reader
                    )
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    calorieTotalKal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "calorieTotalKal",
                        "calorieTotalKal",
                        reader
                    )
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    calorieTarget = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "calorieTarget",
                        "calorieTarget",
                        reader
                    )
                    mask = mask and (1 shl 2).inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value are consumed, so the loop stays aligned on the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 2 cleared is -8, so this holds only when all three keys were read; for
        // example, JSON with only timestamp leaves mask at -2 and falls through.
        if (mask == -8) {
            return CalorieDayStatistics(
                timestamp = timestamp,
                calorieTotalKal = calorieTotalKal,
                calorieTarget = calorieTarget
            )
        }
        // The parameter types match Kotlin's synthetic default constructor: the three properties,
        // the int mask, then the marker.
        val localConstructor: Constructor<CalorieDayStatistics> = this.constructorRef
            ?: CalorieDayStatistics::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // With mask -2, bits 1 and 2 are still set, so calorieTotalKal and calorieTarget get their
        // default -1 while timestamp keeps the parsed value.
        return localConstructor.newInstance(timestamp, calorieTotalKal, calorieTarget, mask, null)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: CalorieDayStatistics?) {
        if (value == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        // Every key is written each time, including default values such as -1.
        longAdapter.toJson(writer, value.timestamp)
        writer.name("calorieTotalKal")
        intAdapter.toJson(writer, Integer.valueOf(value.calorieTotalKal))
        writer.name("calorieTarget")
        intAdapter.toJson(writer, Integer.valueOf(value.calorieTarget))
        writer.endObject()
    }

    // Capacity 42 equals the length of the finished string: 21 + 20 + 1 characters.
    override fun toString(): String =
        StringBuilder(42).append("GeneratedJsonAdapter(").append("CalorieDayStatistics")
            .append(')').toString()
}
