/*
 * Reads and writes FreqCtrlTriggerResult as a JSON object with four optional keys. Three String
 * keys share one nullable String adapter, and trigger uses a boxed Boolean adapter, so any field
 * may be null or absent without an error. fromJson stores each value by its key's index in
 * options, and toJson writes all four keys in that same order.
 */
package com.hihonor.intelligent.feature.advertisement.domain.utils.freq

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FreqCtrlTriggerResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<FreqCtrlTriggerResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "frequencyCtrlFlag",
        "frequencyCtrlId",
        "identifies",
        "trigger",
    )

    /**
     * Shared by all three String keys even though it is requested under the frequencyCtrlFlag
     * name.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "frequencyCtrlFlag")

    /**
     * Boxed Boolean, so a missing or null trigger stays null and remains distinct from false.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "trigger")

    override fun toString() = buildString(43) {
        append("GeneratedJsonAdapter(").append("FreqCtrlTriggerResult").append(')')
    }

    override fun fromJson(reader: JsonReader): FreqCtrlTriggerResult {
        reader.beginObject()
        var frequencyCtrlFlag: String? = null
        var frequencyCtrlId: String? = null
        var identifies: String? = null
        var trigger: Boolean? = null
        while (reader.hasNext()) {
            // Example: {"trigger":true,"x":1} sets trigger, skips x, and leaves the three strings
            // null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> frequencyCtrlFlag = stringAdapter.fromJson(reader)
                1 -> frequencyCtrlId = stringAdapter.fromJson(reader)
                2 -> identifies = stringAdapter.fromJson(reader)
                3 -> trigger = booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FreqCtrlTriggerResult(
            frequencyCtrlFlag = frequencyCtrlFlag,
            frequencyCtrlId = frequencyCtrlId,
            identifies = identifies,
            trigger = trigger,
        )
    }

    override fun toJson(writer: JsonWriter, result: FreqCtrlTriggerResult?) {
        // Null input throws instead of writing JSON null.
        if (result == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frequencyCtrlFlag")
        stringAdapter.toJson(writer, result.frequencyCtrlFlag)
        writer.name("frequencyCtrlId")
        stringAdapter.toJson(writer, result.frequencyCtrlId)
        writer.name("identifies")
        stringAdapter.toJson(writer, result.identifies)
        writer.name("trigger")
        booleanAdapter.toJson(writer, result.trigger)
        writer.endObject()
    }
}
