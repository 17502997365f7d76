/*
 * Reads and writes WeightStatistics as a JSON object with recordTime, measureTime, bmi and
 * weightKilo. The two Long fields share one adapter and the two Float fields share another.
 * fromJson collects the values, rejects an explicit JSON null for any of them, and records in a
 * bitmask which keys were seen. If all four appeared, it calls the primary constructor; otherwise
 * it calls a defaults constructor, found once by reflection and cached, so that missing keys take
 * the class's declared defaults. toJson writes all four keys in declaration order and throws on a
 * null value.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** JsonAdapter for [WeightStatistics].  */
class WeightStatisticsJsonAdapter(moshi: Moshi) :
        JsonAdapter<WeightStatistics>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("recordTime", "measureTime", "bmi", "weightKilo")

    /**
     * One adapter serves both recordTime and measureTime; the field name passed is simply the
     * first property that uses it.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(
                    Long::class.java,
                    emptySet(),
                    "recordTime"
            )

    private val floatAdapter: JsonAdapter<Float> =
            moshi.adapter(Float::class.java, emptySet(), "bmi")

    @Volatile
    private var constructorRef: Constructor<WeightStatistics>? = null

    override fun fromJson(reader: JsonReader): WeightStatistics {
        // These zero starting values are only placeholders. When a key is absent its mask bit
        // stays set, and the defaults constructor then uses the declared default instead of the
        // argument.
        var recordTime: Long? = 0L
        var measureTime: Long? = 0L
        var bmi: Float? = 0f
        var weightKilo: Float? = 0f
        // Bits 0 to 3 match the four properties in declaration order, and each bit is cleared once
        // its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    recordTime = longAdapter.fromJson(reader)
                    // An explicit JSON null raises an exception that names the property and the
                    // reader position, instead of passing null on to a primitive parameter.
                    if (recordTime == null) {
                        throw Util.unexpectedNull(
                                "recordTime", "recordTime", reader
                        )
                    }
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    measureTime = longAdapter.fromJson(reader)
                    if (measureTime == null) {
                        throw Util.unexpectedNull(
                                "measureTime", "measureTime", reader
                        )
                    }
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    bmi = floatAdapter.fromJson(reader)
                    if (bmi == null) {
                        throw Util.unexpectedNull(
                                "bmi", "bmi", reader
                        )
                    }
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    weightKilo = floatAdapter.fromJson(reader)
                    if (weightKilo == null) {
                        throw Util.unexpectedNull(
                                "weightKilo", "weightKilo", reader
                        )
                    }
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    // selectName returns -1 for names outside options, and the name must be
                    // consumed before its value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is the inverse of 15, meaning all four bits were cleared. For example, {"bmi":21.5}
        // alone leaves the mask at -1 and ~4 = -5, so the reflective path runs and the other three
        // properties take their defaults.
        if (mask0 == -16) {
            return WeightStatistics(
                    recordTime!!, measureTime!!, bmi!!, weightKilo!!
            )
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                // The parameter list mirrors the four properties, followed by the int mask and the
                // marker type that marks the defaults constructor.
                constructor = WeightStatistics::class.java.getDeclaredConstructor(
                                Long::class.java,
                                Long::class.java,
                        Float::class.java,
                        Float::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                constructorRef = constructor
            }
            // The boxed locals are unboxed by reflection into the primitive parameters, and the
            // null fills the marker slot.
            return constructor.newInstance(
                    recordTime,
                    measureTime,
                    bmi,
                    weightKilo,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WeightStatistics?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("recordTime")
        longAdapter.toJson(writer, value.recordTime)
        writer.name("measureTime")
        longAdapter.toJson(writer, value.measureTime)
        writer.name("bmi")
        floatAdapter.toJson(writer, value.bmi)
        writer.name("weightKilo")
        floatAdapter.toJson(writer, value.weightKilo)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("WeightStatistics").append(')')
    }
}
