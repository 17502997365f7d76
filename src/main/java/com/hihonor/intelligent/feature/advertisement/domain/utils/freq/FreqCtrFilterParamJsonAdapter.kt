/*
 * Reads and writes FreqCtrFilterParam, with identifies required and frequencyCtrlInfoList
 * optional. The list adapter is requested from Moshi as List<FrequencyCtrlInfo>, so each element
 * goes through whatever adapter Moshi holds for FrequencyCtrlInfo. fromJson collects values into
 * local nullables and builds the object only after endObject, where the required key is checked.
 */
package com.hihonor.intelligent.feature.advertisement.domain.utils.freq

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FreqCtrFilterParamJsonAdapter(moshi: Moshi) : JsonAdapter<FreqCtrFilterParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "identifies",
        "frequencyCtrlInfoList",
    )

    /**
     * Declared non-null, but a JSON null still reaches the elvis check on the identifies branch,
     * which turns it into an error.
     */
    private val identifiesAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "identifies",
    )

    /**
     * The parameterized List type lets Moshi pick a collection adapter that reads each element as
     * FrequencyCtrlInfo.
     */
    private val frequencyCtrlInfoListAdapter: JsonAdapter<List<FrequencyCtrlInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FrequencyCtrlInfo::class.java),
            emptySet(),
            "frequencyCtrlInfoList",
        )

    override fun toString() = buildString(40) {
        append("GeneratedJsonAdapter(").append("FreqCtrFilterParam").append(')')
    }

    override fun fromJson(reader: JsonReader): FreqCtrFilterParam {
        reader.beginObject()
        var identifies: String? = null
        var frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A present key holding JSON null fails at once with unexpectedNull, naming the
                // property and the reader's path.
                0 -> identifies = identifiesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "identifies",
                        "identifies",
                        reader,
                    )

                1 -> frequencyCtrlInfoList = frequencyCtrlInfoListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves identifies null, which fails with missingProperty; e.g.
        // {"frequencyCtrlInfoList":[]} throws, while {"identifies":"a"} gives a null list.
        return FreqCtrFilterParam(
            identifies = identifies ?: throw Util.missingProperty(
                "identifies",
                "identifies",
                reader,
            ),
            frequencyCtrlInfoList = frequencyCtrlInfoList,
        )
    }

    override fun toJson(writer: JsonWriter, param: FreqCtrFilterParam?) {
        if (param == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifies")
        identifiesAdapter.toJson(writer, param.identifies)
        writer.name("frequencyCtrlInfoList")
        // Written even when the list is null, as a JSON null.
        frequencyCtrlInfoListAdapter.toJson(writer, param.frequencyCtrlInfoList)
        writer.endObject()
    }
}
