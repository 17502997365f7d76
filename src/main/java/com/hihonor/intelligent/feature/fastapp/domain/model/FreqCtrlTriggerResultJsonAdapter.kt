/*
 * Reads and writes FreqCtrlTriggerResult as a JSON object with Moshi. Four keys map by position in
 * the options table to the four fields. The three strings share one nullable string adapter, and
 * the trigger flag uses a boxed Boolean adapter; both are looked up once, when this adapter is
 * built. Every field is optional: a missing key or a JSON null leaves the value null, and unknown
 * keys are skipped. Writing emits all four names in the order the table lists them.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FreqCtrlTriggerResultJsonAdapter(moshi: Moshi) : JsonAdapter<FreqCtrlTriggerResult>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "frequencyCtrlFlag",
        "frequencyCtrlId",
        "identifies",
        "trigger"
    )
    private val nullableStringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "frequencyCtrlFlag")
    private val nullableBooleanAdapter =
        moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "trigger")

    override fun toString(): String {
        // The capacity 43 is 21 for "GeneratedJsonAdapter(", 21 for "FreqCtrlTriggerResult" and 1
        // for ")".
        return StringBuilder(43).append("GeneratedJsonAdapter(")
            .append("FreqCtrlTriggerResult").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): FreqCtrlTriggerResult {
        reader.beginObject()
        var frequencyCtrlFlag: String? = null
        var frequencyCtrlId: String? = null
        var identifies: String? = null
        var trigger: Boolean? = null
        while (reader.hasNext()) {
            // Each branch assigns directly, so when a key repeats, its last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    frequencyCtrlFlag = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    frequencyCtrlId = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    identifies = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    trigger = nullableBooleanAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and rely on the constructor order flag, id, identifies,
        // trigger. Reordering the data class's string fields would swap them without any error.
        return FreqCtrlTriggerResult(frequencyCtrlFlag, frequencyCtrlId, identifies, trigger)
    }

    override fun toJson(writer: JsonWriter, value: FreqCtrlTriggerResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frequencyCtrlFlag")
        nullableStringAdapter.toJson(writer, value.frequencyCtrlFlag)
        writer.name("frequencyCtrlId")
        nullableStringAdapter.toJson(writer, value.frequencyCtrlId)
        writer.name("identifies")
        nullableStringAdapter.toJson(writer, value.identifies)
        writer.name("trigger")
        nullableBooleanAdapter.toJson(writer, value.trigger)
        writer.endObject()
    }
}
