/*
 * Converts PushFrequencyCtrlInfoListJson to and from a JSON object with the keys frequencyCtrlId
 * and frequencyCtrlFlag. Reading walks the object once. It matches each key against a fixed option
 * table and hands the value to one shared nullable String adapter taken from the Moshi instance.
 * Writing emits both keys in a fixed order. Reading accepts missing and unknown keys, while
 * writing rejects a null object.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PushFrequencyCtrlInfoListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushFrequencyCtrlInfoListJson>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is frequencyCtrlId and 1 is
     * frequencyCtrlFlag.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "frequencyCtrlId",
                    "frequencyCtrlFlag",
                )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
                "frequencyCtrlId",
                )

    /**
     * A capacity of 51 is the exact length of the result: 21 characters for the prefix, 29 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("PushFrequencyCtrlInfoListJson")
            append(')')
        }


    override fun fromJson(reader: JsonReader): PushFrequencyCtrlInfoListJson {
        // Keys absent from the input leave these null, matching the data class defaults.
        var frequencyCtrlId: String? = null
        var frequencyCtrlFlag: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any unlisted key. A repeated key is read again, and the
            // last value wins.
            when (reader.selectName(options)) {
                0 -> frequencyCtrlId = nullableStringAdapter.fromJson(reader)
                1 -> frequencyCtrlFlag = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its value must be skipped, so that the reader stops at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PushFrequencyCtrlInfoListJson(
            frequencyCtrlId = frequencyCtrlId,
            frequencyCtrlFlag = frequencyCtrlFlag,
        )
    }


    override fun toJson(writer: JsonWriter, value: PushFrequencyCtrlInfoListJson?) {
        // This adapter cannot write a null object. Callers that need to write null must use
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("frequencyCtrlId")
        nullableStringAdapter.toJson(writer, value.frequencyCtrlId)
        writer.name("frequencyCtrlFlag")
        nullableStringAdapter.toJson(writer, value.frequencyCtrlFlag)
        writer.endObject()
	}

}
