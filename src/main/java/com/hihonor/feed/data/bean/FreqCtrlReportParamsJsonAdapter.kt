/*
 * Converts FreqCtrlReportParams to and from JSON with Moshi. It shares one String adapter for type
 * and value, and hands the extra array to a list adapter that reads each element with
 * FreqCtrlReportExtraParams's own adapter. Keys that are missing become null.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * GeneratedJsonAdapter for [FreqCtrlReportParams]
 */
class FreqCtrlReportParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FreqCtrlReportParams>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "value",
        "extra")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    /**
     * The parameterized List<FreqCtrlReportExtraParams> type makes Moshi apply the element adapter
     * to each entry, so one element without target makes the whole read throw.
     */
    private val extraListAdapter: JsonAdapter<List<FreqCtrlReportExtraParams>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            FreqCtrlReportExtraParams::class.java), emptySet(), "extra")

    override fun fromJson(reader: JsonReader): FreqCtrlReportParams {
        var type: String? = null
        var value: String? = null
        // extra stays null when the key is absent; an empty JSON array gives an empty list
        // instead.
        var extra: List<FreqCtrlReportExtraParams>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> value = stringAdapter.fromJson(reader)
                // The list adapter consumes the whole array, so the loop continues at the
                // following key.
                2 -> extra = extraListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FreqCtrlReportParams(
            type = type,
            value = value,
            extra = extra
        )
    }

    override fun toJson(writer: JsonWriter, value: FreqCtrlReportParams?) {
        // A null top-level value throws; nullSafe() gives an adapter that writes JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("extra")
        extraListAdapter.toJson(writer, value.extra)
        writer.endObject()
    }

    /**
     * The capacity 42 is 21 for "GeneratedJsonAdapter(", 20 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FreqCtrlReportParams").append(')')
    }
}
