/*
 * Converts Content to and from a JSON object with the optional keys state, trackingNo and cpName.
 * One nullable String adapter serves all three, so a missing key and an explicit null both reach
 * the constructor as null. toJson writes the keys back in the same order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Content>() {
    /**
     * Option indices 0, 1 and 2 map to state, trackingNo and cpName in the branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state", "trackingNo", "cpName")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "state")

    /**
     * 29 is the length of GeneratedJsonAdapter(Content): 21 + 7 + 1.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Content").append(')') }

    override fun fromJson(reader: JsonReader): Content {
        var state: String? = null
        var trackingNo: String? = null
        var cpName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> state = nullableStringAdapter.fromJson(reader)
                1 -> trackingNo = nullableStringAdapter.fromJson(reader)
                2 -> cpName = nullableStringAdapter.fromJson(reader)
                else -> {
                    // Keys outside the three options are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No missing-property check is made, so an empty object {} yields Content(null, null,
        // null).
        return Content(
                state = state,
                trackingNo = trackingNo,
                cpName = cpName
        )
    }

    override fun toJson(writer: JsonWriter, value_: Content?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.name("trackingNo")
        nullableStringAdapter.toJson(writer, value_.trackingNo)
        writer.name("cpName")
        nullableStringAdapter.toJson(writer, value_.cpName)
        writer.endObject()
    }
}
