/*
 * Converts FreqCtrFilterParam to and from a JSON object through Moshi's streaming reader and
 * writer. fromJson matches each field name against a fixed options table and hands the value to a
 * nested adapter. Unknown names are skipped along with their values, and the object is built only
 * after the closing brace. identifies must be present and non-null, while the list may be absent
 * or null. toJson writes both names in a fixed order.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FreqCtrFilterParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FreqCtrFilterParam>() {
    /**
     * The index of each name here selects the branch in fromJson: 0 is identifies and 1 is
     * frequencyCtrlInfoList, so reordering the names without the branches would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifies",
        "frequencyCtrlInfoList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "identifies")

    /**
     * Builds a List<FrequencyCtrlInfo> type so Moshi supplies a list adapter that delegates each
     * element to the FrequencyCtrlInfo adapter.
     */
    private val frequencyCtrlInfoListAdapter: JsonAdapter<List<FrequencyCtrlInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FrequencyCtrlInfo::class.java),
        emptySet(), "frequencyCtrlInfoList")

    override fun fromJson(reader: JsonReader): FreqCtrFilterParam {
        var identifies: String? = null
        var frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for identifies fails here at once, before the rest of the object is
                // read.
                0 ->
                    identifies = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifies",
                            "identifies", reader)
                // If a name repeats, the later value overwrites the earlier one, so the last
                // occurrence wins.
                1 ->
                    frequencyCtrlInfoList = frequencyCtrlInfoListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing identifies fails only here, after endObject. So {"frequencyCtrlInfoList":[]}
        // throws, while an object without the list gives a null list.
        return FreqCtrFilterParam(
            identifies = identifies ?: throw Util.missingProperty("identifies", "identifies", reader),
            frequencyCtrlInfoList = frequencyCtrlInfoList
        )
    }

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

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FreqCtrFilterParam").append(')')
    }
}
