/*
 * Reads and writes BloodOxygenStatistic as a JSON object with the keys startTime, endTime,
 * avgValue, maxValue and minValue. It uses one Moshi adapter for the two Long fields and one for
 * the three Int fields. fromJson records in a bitmask which keys appeared, then uses either the
 * plain constructor or a defaults constructor found by reflection, so absent keys take the class
 * defaults of -1. The reflective lookup happens once and is cached in constructorRef.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [BloodOxygenStatistic]
 */
class BloodOxygenStatisticJsonAdapter(
    moshi: Moshi
): JsonAdapter<BloodOxygenStatistic>() {
    /**
     * The order sets the index that selectName returns, from 0 for startTime to 4 for minValue,
     * and the when cases below depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime",
        "avgValue", "maxValue", "minValue")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "startTime")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "avgValue")
    @Volatile
    private var constructorRef: Constructor<BloodOxygenStatistic>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BloodOxygenStatistic)"

    override fun fromJson(reader: JsonReader): BloodOxygenStatistic {
        // These zeros are placeholders: for an absent key the mask makes the constructor use the
        // class default instead.
        var startTime: Long = 0
        var endTime: Long = 0
        var avgValue: Int = 0
        var maxValue: Int = 0
        var minValue: Int = 0
        // One bit per property; a cleared bit means the value was read from JSON
        var localMask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields
                    // are ignored instead of causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any of the five fields throws instead of using the default;
                    // if a key is repeated, the last value wins.
                    startTime = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("startTime", "startTime", reader)
                    localMask = localMask and 1.inv()
                }
                1 -> {
                    endTime = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull("endTime", "endTime", reader)
                    localMask = localMask and 2.inv()
                }
                2 -> {
                    avgValue = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("avgValue", "avgValue", reader)
                    localMask = localMask and 4.inv()
                }
                3 -> {
                    maxValue = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("maxValue", "maxValue", reader)
                    localMask = localMask and 8.inv()
                }
                4 -> {
                    minValue = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("minValue", "minValue", reader)
                    localMask = localMask and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // This matches only when bits 0 to 4 are all cleared, meaning every key was present and no
        // default is needed.
        if (localMask == 0xffffffe0.toInt()) {
            return BloodOxygenStatistic(startTime, endTime, avgValue, maxValue, minValue)
        }
        // The extra Int argument is the mask, and each set bit makes the constructor use the
        // default for that position. For example, if only avgValue and maxValue are present, the
        // mask is -1 and ~4 and ~8, so startTime, endTime and minValue become -1.
        val localConstructor = constructorRef ?: run {
            BloodOxygenStatistic::class.java.getDeclaredConstructor(
                Long::class.java, Long::class.java,
                Int::class.java, Int::class.java,
                Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
        }
        return localConstructor.newInstance(
            startTime, endTime, avgValue, maxValue, minValue,
            localMask, /*DefaultConstructorMarker*/null
        )
    }

    override fun toJson(writer: JsonWriter, statistic: BloodOxygenStatistic?) {
        // Null input is refused; callers that need to write null must wrap the adapter with
        // nullSafe.
        if (statistic == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startTime")
        longAdapter.toJson(writer, statistic.startTime)
        writer.name("endTime")
        longAdapter.toJson(writer, statistic.endTime)
        writer.name("avgValue")
        intAdapter.toJson(writer, statistic.avgValue)
        writer.name("maxValue")
        intAdapter.toJson(writer, statistic.maxValue)
        writer.name("minValue")
        intAdapter.toJson(writer, statistic.minValue)
        writer.endObject()
    }
}
