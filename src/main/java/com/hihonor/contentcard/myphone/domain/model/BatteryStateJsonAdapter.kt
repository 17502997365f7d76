/*
 * Converts BatteryState to and from a JSON object with Moshi, using one boxed-Int adapter for all
 * five fields. Reading fills five locals by key and builds the object once the object ends.
 * Writing emits all five keys in a fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BatteryStateJsonAdapter(moshi: Moshi) : JsonAdapter<BatteryState>() {
    /**
     * Name order fixes the indexes that selectName returns, which fromJson matches as 0 to 4.
     * Reordering here without also changing the when branches would swap fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("healthStatus", "limitFault", "microFault", "smartChargeSwitch", "smartPeakSwitch")

    /**
     * Asks for the boxed Integer type so values map to Int?. This one adapter is shared by all
     * five fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "healthStatus")

    override fun fromJson(reader: JsonReader): BatteryState {
        // A key absent from the input leaves its field null, and a repeated key keeps its last
        // value.
        var healthStatus: Int? = null
        var limitFault: Int? = null
        var microFault: Int? = null
        var smartChargeSwitch: Int? = null
        var smartPeakSwitch: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    healthStatus = nullableIntAdapter.fromJson(reader)
                }

                1 -> {
                    limitFault = nullableIntAdapter.fromJson(reader)
                }

                2 -> {
                    microFault = nullableIntAdapter.fromJson(reader)
                }

                3 -> {
                    smartChargeSwitch = nullableIntAdapter.fromJson(reader)
                }

                4 -> {
                    smartPeakSwitch = nullableIntAdapter.fromJson(reader)
                }

                else -> { // Unknown name, skip it.
                    // When selectName gives -1 it has not consumed the name, so both the name and
                    // its value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BatteryState(
            healthStatus = healthStatus,
            limitFault = limitFault,
            microFault = microFault,
            smartChargeSwitch = smartChargeSwitch,
            smartPeakSwitch = smartPeakSwitch
        )
    }

    /**
     * Rejects a null value outright. Whether null fields appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: BatteryState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("healthStatus")
        nullableIntAdapter.toJson(writer, value_.healthStatus)
        writer.name("limitFault")
        nullableIntAdapter.toJson(writer, value_.limitFault)
        writer.name("microFault")
        nullableIntAdapter.toJson(writer, value_.microFault)
        writer.name("smartChargeSwitch")
        nullableIntAdapter.toJson(writer, value_.smartChargeSwitch)
        writer.name("smartPeakSwitch")
        nullableIntAdapter.toJson(writer, value_.smartPeakSwitch)
        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(34).append("GeneratedJsonAdapter(").append("BatteryState")
            .append(')')).toString()
    }
}
