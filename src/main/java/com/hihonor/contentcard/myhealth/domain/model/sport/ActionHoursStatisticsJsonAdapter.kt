/*
 * Converts ActionHoursStatistics to and from a JSON object with the keys timestamp and sumValue,
 * using Moshi's primitive Long and Int adapters for the values. fromJson records in a bit mask
 * which keys it read. When both keys were read it calls the two-argument constructor; otherwise it
 * calls a reflective constructor that gives the missing properties their declared defaults. That
 * constructor is looked up on the first such call and kept in constructorRef.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ActionHoursStatisticsJsonAdapter
 *
 * @param moshi moshi
 *
 */
class ActionHoursStatisticsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActionHoursStatistics>() {
    /**
     * selectName returns 0 for timestamp, 1 for sumValue and -1 for any other key, so this order
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "sumValue")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "sumValue")

    /**
     * Filled lazily by fromJson and then reused; concurrent first calls may each look it up, and
     * each gets the same declared constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ActionHoursStatistics>? = null

    override fun fromJson(reader: JsonReader): ActionHoursStatistics {
        var result: ActionHoursStatistics? = null
        var timestamp = 0L
        var sumValue = 0
        // Every bit starts set; bit 0 is cleared once timestamp is read and bit 1 once sumValue is
        // read, so a bit still set marks a property left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here instead of falling back to the default; if the key
                    // appears twice, the later value overwrites the earlier one.
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timestamp",
                        "timestamp",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    sumValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sumValue",
                        "sumValue",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both keys were present. For {"timestamp":5} the
        // mask is -2 with bit 1 set, and the reflective path sets sumValue to its default of -1
        // instead of the local 0.
        if (mask0 == -4) {
            result = ActionHoursStatistics(timestamp, sumValue)
        } else {
            val localConstructor = constructorRef
                ?: ActionHoursStatistics::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
            result = localConstructor.newInstance(timestamp, sumValue, mask0, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: ActionHoursStatistics?) {
        // A null value throws IllegalArgumentException; otherwise both keys are written, always in
        // this order.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("sumValue")
        intAdapter.toJson(writer, value.sumValue)
        writer.endObject()
    }

    /**
     * 43 is the exact length of GeneratedJsonAdapter(ActionHoursStatistics): 21 + 21 + 1
     * characters.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ActionHoursStatistics").append(')')
    }
}
