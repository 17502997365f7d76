/*
 * Reads and writes FreqCtrlTriggerResult as a JSON object. All four properties are nullable, so
 * fromJson never fails on a missing or null field. Any name not seen leaves its local at null, and
 * unknown names are skipped together with their values. One string adapter serves the three string
 * fields, and a separate boxed Boolean adapter handles trigger. toJson writes the four names in
 * the same fixed order each time.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FreqCtrlTriggerResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FreqCtrlTriggerResult>() {
    /**
     * Positions 0 to 3 must line up with the branches in fromJson, in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("frequencyCtrlFlag",
        "frequencyCtrlId", "identifies", "trigger")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "frequencyCtrlFlag")

    /**
     * javaObjectType requests java.lang.Boolean rather than the primitive, so a JSON null maps to
     * a null trigger.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "trigger")

    override fun fromJson(reader: JsonReader): FreqCtrlTriggerResult {
        var frequencyCtrlFlag: String? = null
        var frequencyCtrlId: String? = null
        var identifies: String? = null
        var trigger: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated name overwrites the earlier value. For example, two frequencyCtrlFlag
                // entries leave only the second one.
                0 -> frequencyCtrlFlag = stringAdapter.fromJson(reader)
                1 -> frequencyCtrlId = stringAdapter.fromJson(reader)
                2 -> identifies = stringAdapter.fromJson(reader)
                3 -> trigger = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FreqCtrlTriggerResult(
            frequencyCtrlFlag = frequencyCtrlFlag,
            frequencyCtrlId = frequencyCtrlId,
            identifies = identifies,
            trigger = trigger
        )
    }

    override fun toJson(writer: JsonWriter, value: FreqCtrlTriggerResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FreqCtrlTriggerResult").append(')')
    }
}
