/*
 * Converts DeviceInfo to and from JSON with Moshi, with both oaid and honorOaid required and
 * non-null. fromJson collects the two strings through one shared string adapter, skips unknown
 * keys, and builds DeviceInfo directly because neither parameter has a default to track. toJson
 * writes both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("oaid", "honorOaid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "oaid")

    /**
     * Capacity 32 is the 21-character prefix, the 10-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceInfo {
        var oaid: String? = null
        var honorOaid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with unexpectedNull, while a key that never
                    // appears fails at construction with missingProperty; a repeated key keeps its
                    // last value.
                    oaid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oaid",
                            "oaid", reader)
                }
                1 -> {
                    honorOaid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "honorOaid", "honorOaid", reader)
                }
            }
        }
        reader.endObject()
        return DeviceInfo(
            oaid = oaid ?: throw Util.missingProperty("oaid", "oaid", reader),
            honorOaid = honorOaid ?: throw Util.missingProperty("honorOaid", "honorOaid",
            reader)
        )
    }

    /**
     * Rejects a null value; callers that need to write null must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DeviceInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oaid")
        stringAdapter.toJson(writer, value_.oaid)
        writer.name("honorOaid")
        stringAdapter.toJson(writer, value_.honorOaid)
        writer.endObject()
    }
}
