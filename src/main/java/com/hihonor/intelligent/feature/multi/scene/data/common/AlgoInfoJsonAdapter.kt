/*
 * Reads and writes AlgoInfo as a JSON object with the keys algoId, algoTraceId and algoGroupId,
 * all through one String adapter. Keys are matched by their index in options, so the order in
 * options must match the when branches.
 */
package com.hihonor.intelligent.feature.multi.scene.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AlgoInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AlgoInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("algoId", "algoTraceId", "algoGroupId")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, kotlin.collections.emptySet(), "algoId")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("AlgoInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AlgoInfo {
        reader.beginObject()
        var algoId: String? = null
        var algoTraceId: String? = null
        var algoGroupId: String? = null
        // Keys may come in any order. A missing key leaves its field null and a repeated key keeps
        // the last value, so {"algoId":"a","x":1} gives AlgoInfo("a", null, null).
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> algoId = stringAdapter.fromJson(reader)
                1 -> algoTraceId = stringAdapter.fromJson(reader)
                2 -> algoGroupId = stringAdapter.fromJson(reader)
                -1 -> {
                    // 未知字段，跳过
                    reader.skipName()
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value have to be skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AlgoInfo(algoId, algoTraceId, algoGroupId)
    }

    override fun toJson(writer: JsonWriter, value_: AlgoInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("algoId")
        stringAdapter.toJson(writer, value_.algoId)
        writer.name("algoTraceId")
        stringAdapter.toJson(writer, value_.algoTraceId)
        writer.name("algoGroupId")
        stringAdapter.toJson(writer, value_.algoGroupId)
        writer.endObject()
    }
}
