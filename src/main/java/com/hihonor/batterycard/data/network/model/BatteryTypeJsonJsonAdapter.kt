/*
 * Converts BatteryTypeJson to and from JSON objects with Moshi's streaming reader and writer.
 * fromJson matches each key to a position in the options table, skips unknown keys and collects
 * the four fields before building the object. toJson writes the four keys in a fixed order.
 * deviceName must be present and non-null, while the other three fields may be absent or null.
 */
package com.hihonor.batterycard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for BatteryTypeJson
 */
@Suppress("unused")
internal class BatteryTypeJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BatteryTypeJson>() {
    /**
     * The order of these names sets the indexes 0 to 3 that selectName returns, so the when
     * branches in fromJson depend on it.
     */
    private val options = JsonReader.Options.of(
        "deviceName",
        "showName",
        "showType",
        "refDeviceType"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceName")

    /**
     * Both adapters return null for a JSON null, and only the deviceName branch of fromJson turns
     * that into an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "showName")

    override fun toString(): String = "GeneratedJsonAdapter(" +
            "BatteryTypeJson" + ")"

    override fun fromJson(reader: JsonReader): BatteryTypeJson {
        // The locals start as null so that a missing key can be detected after the loop, while a
        // missing optional key simply stays null.
        var deviceName: String? = null
        var showName: String? = null
        var showType: String? = null
        var refDeviceType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options gives -1 and is skipped together with its value, so
                    // extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for deviceName fails here with unexpectedNull, which is
                // separate from the missing-key case below.
                0 -> deviceName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "deviceName",
                        "deviceName", reader
                    )
                1 -> showName = nullableStringAdapter.fromJson(reader)
                2 -> showType = nullableStringAdapter.fromJson(reader)
                3 -> refDeviceType = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // If deviceName never appeared, missingProperty is thrown. For example, {"showName":"A"}
        // fails here, while {"deviceName":"X"} gives showName, showType and refDeviceType all
        // null.
        return BatteryTypeJson(
            deviceName = deviceName ?: throw Util.missingProperty(
                "deviceName",
                "deviceName", reader
            ),
            showName = showName,
            showType = showType,
            refDeviceType = refDeviceType
        )
    }

    override fun toJson(writer: JsonWriter, value: BatteryTypeJson?) {
        if (value == null) {
            // A null value is rejected here rather than being written as a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("deviceName")
        stringAdapter.toJson(writer, value.deviceName)
        writer.name("showName")
        nullableStringAdapter.toJson(writer, value.showName)
        writer.name("showType")
        nullableStringAdapter.toJson(writer, value.showType)
        writer.name("refDeviceType")
        nullableStringAdapter.toJson(writer, value.refDeviceType)
        writer.endObject()
    }
}
