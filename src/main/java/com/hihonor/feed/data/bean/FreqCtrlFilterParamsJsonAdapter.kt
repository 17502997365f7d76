/*
 * Converts FreqCtrlFilterParams to and from a JSON object with the keys identifies and
 * frequencyCtrlInfoList through Moshi. fromJson collects both values in one pass, skipping unknown
 * keys, and then calls the constructor directly, since the class declares no default values.
 * toJson writes both keys in the same order.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FreqCtrlFilterParamsJsonAdapter(moshi: Moshi) : JsonAdapter<FreqCtrlFilterParams>() {
    private val options = JsonReader.Options.of("identifies", "frequencyCtrlInfoList")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "identifies"
    )
    private val frequencyCtrlInfoListAdapter: JsonAdapter<List<FreqCtrlInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FreqCtrlInfo::class.java),
            emptySet(), "frequencyCtrlInfoList"
        )
    override fun fromJson(reader: JsonReader): FreqCtrlFilterParams {
        reader.beginObject()
        var identifies: String? = null
        var list: List<FreqCtrlInfo>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    identifies = stringAdapter.fromJson(reader)
                    // A null result for identifies fails at once with the key and path, because
                    // the class declares it a non-null String.
                    if (identifies == null) {
                        throw Util.unexpectedNull("identifies", "identifies", reader)
                    }
                }
                // The list may be absent or null; either way it reaches the constructor as null.
                1 -> {
                    list = frequencyCtrlInfoListAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // An absent identifies key throws missingProperty only after the whole object has been
        // consumed.
        if (identifies == null) {
            throw Util.missingProperty("identifies", "identifies", reader)
        }
        return FreqCtrlFilterParams(identifies, list)
    }

    /**
     * A null value throws; the list is handed to its adapter even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: FreqCtrlFilterParams?) {
        val value = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("identifies")
        stringAdapter.toJson(writer, value.identifies)
        writer.name("frequencyCtrlInfoList")
        frequencyCtrlInfoListAdapter.toJson(writer, value.frequencyCtrlInfoList)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "FreqCtrlFilterParams" + ')'
    }
}
