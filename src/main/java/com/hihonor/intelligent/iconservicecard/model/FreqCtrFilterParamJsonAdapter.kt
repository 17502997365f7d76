/*
 * Reads and writes FreqCtrFilterParam as a JSON object with a required "identifies" string and an
 * optional "frequencyCtrlInfoList" array. Array entries go through the adapter Moshi supplies for
 * FrequencyCtrlInfo. The list has no null check, unlike identifies, so an absent key and a JSON
 * null both leave it null.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FreqCtrFilterParamJsonAdapter(moshi: Moshi) : JsonAdapter<FreqCtrFilterParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("identifies",
            "frequencyCtrlInfoList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "identifies")

    /**
     * Typed as nullable, so a JSON null passes through without an error.
     */
    private val frequencyCtrlInfoListAdapter: JsonAdapter<List<FrequencyCtrlInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FrequencyCtrlInfo::class.java), emptySet(), "frequencyCtrlInfoList")

    override fun fromJson(reader: JsonReader): FreqCtrFilterParam {
        var identifies: String? = null
        var frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for identifies throws at once; a missing identifies key is caught
                // after the loop instead.
                0 -> identifies = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifies", "identifies", reader)
                // The value is stored as returned, null included; if the key repeats, the last
                // value wins.
                1 -> frequencyCtrlInfoList = frequencyCtrlInfoListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only identifies is checked here; the list is passed to the constructor as it is.
        return FreqCtrFilterParam(
                identifies = identifies ?: throw Util.missingProperty("identifies", "identifies", reader),
                frequencyCtrlInfoList = frequencyCtrlInfoList
        )
    }

    /**
     * Writes identifies first and then the list, whatever order the keys had when read.
     */
    override fun toJson(writer: JsonWriter, value: FreqCtrFilterParam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifies")
        stringAdapter.toJson(writer, value.identifies)
        writer.name("frequencyCtrlInfoList")
        frequencyCtrlInfoListAdapter.toJson(writer, value.frequencyCtrlInfoList)
        writer.endObject()
    }

    /**
     * 40 = 21 + 18 for "FreqCtrFilterParam" + 1.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FreqCtrFilterParam").append(')')
    }
}
