/*
 * Converts FreqCtrlFilterResult to and from a JSON object with Moshi. fromJson matches each key by
 * its index in the options table, hands the value to the shared String or Boolean adapter, and
 * builds the result from whatever was read. Keys that are absent stay null. toJson writes the four
 * fields back in a fixed order.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [FreqCtrlFilterResult]
 */
class FreqCtrlFilterResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FreqCtrlFilterResult>() {

    /**
     * The index of each name here is the number matched in the when of fromJson, so adding or
     * reordering names means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("frequencyCtrlFlag",
        "frequencyCtrlId", "identifies", "trigger")

    /**
     * One String adapter serves all three string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "frequencyCtrlFlag")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "trigger")

    override fun fromJson(reader: JsonReader): FreqCtrlFilterResult {
        // Every local starts as null, so any key missing from the JSON reaches the constructor as
        // null.
        var frequencyCtrlFlag: String? = null
        var frequencyCtrlId: String? = null
        var identifies: String? = null
        var trigger: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 for a name that is not listed.
            when (reader.selectName(options)) {
                0 -> frequencyCtrlFlag = stringAdapter.fromJson(reader)
                1 -> frequencyCtrlId = stringAdapter.fromJson(reader)
                2 -> identifies = stringAdapter.fromJson(reader)
                3 -> trigger = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FreqCtrlFilterResult(
            frequencyCtrlFlag = frequencyCtrlFlag,
            frequencyCtrlId = frequencyCtrlId,
            identifies = identifies,
            trigger = trigger
        )
    }

    override fun toJson(writer: JsonWriter, value: FreqCtrlFilterResult?) {
        // A null top-level value is rejected here; a null-tolerant adapter comes from nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null; whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("frequencyCtrlFlag")
        stringAdapter.toJson(writer, value.frequencyCtrlFlag)
        writer.name("frequencyCtrlId")
        stringAdapter.toJson(writer, value.frequencyCtrlId)
        writer.name("identifies")
        stringAdapter.toJson(writer, value.identifies)
        writer.name("trigger")
        booleanAdapter.toJson(writer, value.trigger)
        writer.endObject()
    }

    /**
     * The capacity 42 is the exact result length: 21 for "GeneratedJsonAdapter(", 20 for the class
     * name and 1 for ')'.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FreqCtrlFilterResult").append(')')
    }
}
