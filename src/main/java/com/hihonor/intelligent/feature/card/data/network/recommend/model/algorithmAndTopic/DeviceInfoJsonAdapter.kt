/*
 * Reads and writes a DeviceInfo as a JSON object with the keys oaid, honorOaid and deviceMode, and
 * all three must be present and non-null. fromJson walks the object once, matches each name
 * against a prebuilt option table, and holds each value in a local nullable until the object
 * closes. It then builds DeviceInfo or throws a JsonDataException that names the offending key.
 * toJson writes the same three keys in a fixed order through the same two delegate adapters.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
    /**
     * Option indexes 0, 1 and 2 select the matching when branches in fromJson, so reordering these
     * names without changing the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("oaid", "honorOaid", "deviceMode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "oaid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "deviceMode")

    override fun fromJson(reader: JsonReader): DeviceInfo {
        var oaid: String? = null
        var honorOaid: String? = null
        var deviceMode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> oaid = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oaid", "oaid", reader)
                1 -> honorOaid = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("honorOaid",
                        "honorOaid", reader)
                2 -> deviceMode = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceMode",
                        "deviceMode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys are checked only after endObject, so key order in the input does not
        // matter, and a repeated key keeps its last value.
        reader.endObject()
        return DeviceInfo(
            oaid = oaid ?: throw Util.missingProperty("oaid", "oaid", reader),
            honorOaid = honorOaid ?: throw Util.missingProperty("honorOaid", "honorOaid", reader),
            deviceMode = deviceMode ?: throw Util.missingProperty("deviceMode", "deviceMode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oaid")
        this.stringAdapter.toJson(writer, value.oaid)
        writer.name("honorOaid")
        this.stringAdapter.toJson(writer, value.honorOaid)
        writer.name("deviceMode")
        this.intAdapter.toJson(writer, value.deviceMode)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
    }
}
