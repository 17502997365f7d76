/*
 * Converts FreqCtrlReportExtraParams to and from JSON with Moshi, one adapter per field. fromJson
 * enforces that target is non-null: an explicit JSON null and a missing key each throw. params may
 * be absent or null. toJson writes both fields in a fixed order.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [FreqCtrlReportExtraParams]
 */
class FreqCtrlReportExtraParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FreqCtrlReportExtraParams>() {

    private val options: JsonReader.Options = JsonReader.Options.of("target",
        "params")

    /**
     * targetAdapter and paramsAdapter are two separate adapters for the same String type, one per
     * property.
     */
    private val targetAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "target")

    private val paramsAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "params")

    override fun fromJson(reader: JsonReader): FreqCtrlReportExtraParams {
        var target: String? = null
        var params: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit "target": null fails at once with unexpectedNull and does not
                    // wait for the end of the object.
                    target = targetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target",
                            "target", reader)
                }
                1 -> params = paramsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FreqCtrlReportExtraParams(
            target = target ?: throw Util.missingProperty("target", "target", reader),
            params = params
        )
    }

    override fun toJson(writer: JsonWriter, value: FreqCtrlReportExtraParams?) {
        // A null argument throws; nullSafe() gives an adapter that accepts null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        targetAdapter.toJson(writer, value.target)
        writer.name("params")
        paramsAdapter.toJson(writer, value.params)
        writer.endObject()
    }

    /**
     * The capacity 47 is 21 for "GeneratedJsonAdapter(", 25 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("FreqCtrlReportExtraParams").append(')')
    }
}
