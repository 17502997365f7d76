/*
 * Converts FreqCtrlTriggerResult to and from a JSON object with Moshi. fromJson matches each key
 * against options by index and reads its value with the matching delegate adapter. It skips
 * unknown keys and builds the result once the object ends. toJson writes all four keys in a fixed
 * order. identifies is the only required field: fromJson throws when it is a JSON null and when it
 * is absent, while the other three stay null if missing.
 */
package com.hihonor.intelligent.iconservicecard.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * 频次控制触发状态自适应的adapter
 *
 */
class FreqCtrlTriggerResultJsonAdapter(moshi: Moshi) : JsonAdapter<FreqCtrlTriggerResult>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering
     * this list requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "frequencyCtrlFlag",
        "frequencyCtrlId",
        "identifies",
        "trigger"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "frequencyCtrlFlag"
    )

    private val identifiesAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "identifies"
    )

    /**
     * Using Boolean's object type keeps trigger boxed, so a JSON null or a missing key leaves it
     * null rather than forcing a primitive value.
     */
    private val triggerAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "trigger"
    )

    override fun fromJson(reader: JsonReader): FreqCtrlTriggerResult {
        var frequencyCtrlFlag: String? = null
        var frequencyCtrlId: String? = null
        var identifies: String? = null
        var trigger: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key yields -1, so "extra": 1 is skipped by name and value, while a
            // repeated known key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> frequencyCtrlFlag = stringAdapter.fromJson(reader)
                1 -> frequencyCtrlId = stringAdapter.fromJson(reader)
                2 -> identifies = identifiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "identifies", "identifies", reader
                ) // 非空检查

                3 -> trigger = triggerAdapter.fromJson(reader)
                -1 -> {
                    // 跳过未知属性
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 确保必填字段存在
        return FreqCtrlTriggerResult(
            frequencyCtrlFlag = frequencyCtrlFlag,
            frequencyCtrlId = frequencyCtrlId,
            identifies = identifies ?: throw Util.missingProperty("identifies", "identifies", reader),
            trigger = trigger
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FreqCtrlTriggerResult)"
    }

    override fun toJson(writer: JsonWriter, value_: FreqCtrlTriggerResult?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("frequencyCtrlFlag")
        stringAdapter.toJson(writer, value_.frequencyCtrlFlag)

        writer.name("frequencyCtrlId")
        stringAdapter.toJson(writer, value_.frequencyCtrlId)

        writer.name("identifies")
        identifiesAdapter.toJson(writer, value_.identifies)

        writer.name("trigger")
        triggerAdapter.toJson(writer, value_.trigger)

        writer.endObject()
    }
}
