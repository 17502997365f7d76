/*
 * Converts BodyTemperatureStatistic to and from a JSON object with timestamp, avgValue, maxValue
 * and minValue, all of them constructor parameters. fromJson tracks the keys it finds in a bit
 * mask. It uses the plain constructor when all four appeared, and otherwise a synthetic
 * constructor that fills in defaults, found by reflection and cached in constructorRef. One Float
 * adapter serves all three float fields.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BodyTemperatureStatisticJsonAdapter(moshi: Moshi) : 
        JsonAdapter<BodyTemperatureStatistic>() {
    /**
     * The order here fixes the indexes 0 to 3 that selectName returns to fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "avgValue",
            "maxValue", "minValue")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "timestamp")

    private val floatAdapter: JsonAdapter<Float> =
            moshi.adapter(Float::class.java, emptySet(), "avgValue")

    @Volatile
    private var constructorRef: Constructor<BodyTemperatureStatistic>? = null

    /**
     * 46 is the length of the string built here.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("BodyTemperatureStatistic").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: BodyTemperatureStatistic?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("avgValue")
        floatAdapter.toJson(writer, value_.avgValue)
        writer.name("maxValue")
        floatAdapter.toJson(writer, value_.maxValue)
        writer.name("minValue")
        floatAdapter.toJson(writer, value_.minValue)
        writer.endObject()
    }
    override fun fromJson(reader: JsonReader): BodyTemperatureStatistic {
        // These are placeholders. An absent key keeps its mask bit set, so the constructor's own
        // defaults, all zero here, are what get used.
        var timestamp: Long? = 0L
        var avgValue: Float? = 0f
        var maxValue: Float? = 0f
        var minValue: Float? = 0f
        // Bits 1, 2, 4 and 8 start set and are cleared as timestamp, avgValue, maxValue and
        // minValue are read. A repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any of these fields throws rather than using the default.
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                            "timestamp", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    avgValue = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avgValue",
                            "avgValue", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    maxValue = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxValue",
                            "maxValue", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    minValue = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minValue",
                            "minValue", reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // Clearing all four low bits turns -1 into -16. With only timestamp and avgValue present,
        // mask0 is -4, so the synthetic constructor supplies 0 for maxValue and minValue.
        return if (mask0 == -16) {
            // All constructor parameters were present
            BodyTemperatureStatistic(
                timestamp ?: 0L,
                avgValue ?: 0f,
                maxValue ?: 0f,
                minValue ?: 0f
            )
        } else {
            // Missing parameters fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<BodyTemperatureStatistic> = this.constructorRef
                ?: BodyTemperatureStatistic::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(timestamp, avgValue, maxValue, minValue, mask0,
                    null)
        }
    }
}
