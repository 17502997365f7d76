/*
 * Reads and writes StaticHeartRate as a JSON object with the keys timestamp, maxRestingValue,
 * minRestingValue, restingAveValue and dataType, using a Long adapter and one Int adapter shared
 * by the integer keys. fromJson records in a bit mask which of the first four keys appeared. When
 * all four appeared it builds the object directly; otherwise a cached reflective constructor fills
 * the missing ones with their declared defaults. dataType is never passed to a constructor and is
 * set on the built object afterwards.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StaticHeartRateJsonAdapter(moshi: Moshi) : JsonAdapter<StaticHeartRate>() {
    /**
     * The key order here fixes the indices that selectName returns in fromJson, so reordering it
     * means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "maxRestingValue", "minRestingValue", "restingAveValue", "dataType")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timestamp")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxRestingValue")

    /**
     * Cached on first use of the defaults path; volatile so other threads see the stored value,
     * and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<StaticHeartRate>? = null

    override fun fromJson(reader: JsonReader): StaticHeartRate {
        var timestamp: Long = 0L
        var maxRestingValue: Int = 0
        var minRestingValue: Int = 0
        var restingAveValue: Int = 0
        var dataType: Int? = null

        // Starts with every bit set; bits 0 to 3 are cleared as timestamp, maxRestingValue,
        // minRestingValue and restingAveValue are read, so a bit still set means that value must
        // take its default.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for any known key throws rather than falling back to a
                    // default.
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask0 = mask0 and 0x1.inv() // 0b1
                }

                1 -> {
                    maxRestingValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxRestingValue", "maxRestingValue", reader)
                    mask0 = mask0 and 0x2.inv() // 0b10
                }
                2 -> {
                    minRestingValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minRestingValue", "minRestingValue", reader)
                    mask0 = mask0 and 0x4.inv() // 0b100
                }
                3 -> {
                    restingAveValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("restingAveValue", "restingAveValue", reader)
                    mask0 = mask0 and 0x8.inv() // 0b1000
                }
                4 -> {
                    dataType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataType", "dataType", reader)
                }
            }
        }
        reader.endObject()
        // -0x10 has every bit set except the low four, meaning all four keys were present.
        // Example: with only timestamp and maxRestingValue the mask is -4, bits 2 and 3 stay set,
        // and the reflective path is taken.
        if (mask0 == -0x10) {
            return StaticHeartRate(
                timestamp = timestamp,
                maxRestingValue = maxRestingValue,
                minRestingValue = minRestingValue,
                restingAveValue = restingAveValue,
            ).apply { this.dataType = dataType ?: this.dataType }
        }
        val constructorRef = constructorRef ?: run {
            val temp = StaticHeartRate::class.java.getDeclaredConstructor(
                Long::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply { this@StaticHeartRateJsonAdapter.constructorRef = this }
            temp
        }

        // The mask makes the constructor use defaults for the parameters whose bits are set, and
        // the trailing null fills the marker slot; dataType replaces the object's own value only
        // if the JSON supplied it.
        return constructorRef.newInstance(
            timestamp,
            maxRestingValue,
            minRestingValue,
            restingAveValue,
            mask0,
            null
        ).apply { this.dataType = dataType ?: this.dataType }
    }

    override fun toJson(writer: JsonWriter, value: StaticHeartRate?) {
        // Null input throws instead of writing JSON null; all five keys are always written in this
        // fixed order.
        val nonNullVal = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("timestamp")
        longAdapter.toJson(writer, nonNullVal.timestamp)
        writer.name("maxRestingValue")
        intAdapter.toJson(writer, nonNullVal.maxRestingValue)
        writer.name("minRestingValue")
        intAdapter.toJson(writer, nonNullVal.minRestingValue)
        writer.name("restingAveValue")
        intAdapter.toJson(writer, nonNullVal.restingAveValue)
        writer.name("dataType")
        intAdapter.toJson(writer, nonNullVal.dataType)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(37).apply {
            append("GeneratedJsonAdapter(")
            append("StaticHeartRate")
            append(')')
        }.toString()
    }
}
