/*
 * Reads and writes FreqCtrFilterParam as a JSON object with Moshi. Each key is matched by its
 * position in an options table. Reading walks the object key by key and hands the string and the
 * list of FrequencyCtrlInfo to adapters fetched from Moshi once, at construction; unknown keys are
 * skipped. The identifies field is required and may not be null, while the list may be absent.
 * Writing emits both names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FreqCtrFilterParamJsonAdapter(moshi: Moshi) : JsonAdapter<FreqCtrFilterParam>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifies", "frequencyCtrlInfoList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "identifies"
    )

    /**
     * Types builds the parameterized List<FrequencyCtrlInfo> type, so Moshi returns a list adapter
     * that knows its element type.
     */
    private val nullableListOfFrequencyCtrlInfoAdapter: JsonAdapter<List<FrequencyCtrlInfo>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, FrequencyCtrlInfo::class.java
        ), emptySet(), "frequencyCtrlInfoList"
    )

    override fun toString(): String {
        // The capacity 40 is the exact length of "GeneratedJsonAdapter(" (21) plus
        // "FreqCtrFilterParam" (18) plus ")" (1).
        return StringBuilder(40).append("GeneratedJsonAdapter(")
            .append("FreqCtrFilterParam").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): FreqCtrFilterParam {
        reader.beginObject()
        var identifies: String? = null
        var frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here, while a missing key fails after the loop,
                    // so the two cases raise different errors. A repeated key overwrites the
                    // earlier value.
                    identifies = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "identifies", "identifies", reader
                    )
                }

                1 -> frequencyCtrlInfoList = nullableListOfFrequencyCtrlInfoAdapter.fromJson(
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FreqCtrFilterParam(identifies = identifies ?: throw Util.missingProperty("identifies", "identifies", reader),
                frequencyCtrlInfoList = frequencyCtrlInfoList)
    }

    override fun toJson(writer: JsonWriter, value: FreqCtrFilterParam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifies")
        stringAdapter.toJson(writer, value.identifies)
        writer.name("frequencyCtrlInfoList")
        nullableListOfFrequencyCtrlInfoAdapter.toJson(writer, value.frequencyCtrlInfoList)
        writer.endObject()
    }
}
