/*
 * Converts ExpressContent to and from a JSON object with the keys trackingNo, state and cpName.
 * Reading walks the object's names, matches each one against a fixed option table and stores its
 * value in a local slot. Writing emits all three keys in a fixed order. One string adapter, taken
 * from the Moshi instance passed in, serves every field.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExpressContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExpressContent>() {
    /**
     * The indices in this list are the when branches in fromJson, so reordering it without
     * renumbering those branches swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trackingNo", "state",
        "cpName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "trackingNo")

    /**
     * Capacity 36 is the exact length of GeneratedJsonAdapter(ExpressContent): 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ExpressContent").append(')')
    }

    override fun fromJson(reader: JsonReader): ExpressContent {
        var trackingNo: String? = null
        var state: String? = null
        var cpName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> trackingNo = stringAdapter.fromJson(reader)
                1 -> state = stringAdapter.fromJson(reader)
                2 -> cpName = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that is absent leaves its field null, and a key that appears twice keeps its last
        // value.
        return ExpressContent(
            trackingNo = trackingNo,
            state = state,
            cpName = cpName
        )
    }

    override fun toJson(writer: JsonWriter, value: ExpressContent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackingNo")
        stringAdapter.toJson(writer, value.trackingNo)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("cpName")
        stringAdapter.toJson(writer, value.cpName)
        writer.endObject()
    }
}
