/*
 * Converts BatteryTypeJson to and from a JSON object with four string properties. fromJson matches
 * each key against the options table, whose positions 0..3 are the when branches. deviceName is
 * mandatory and the other three are optional. toJson always writes all four names in a fixed
 * order. One Moshi String adapter serves deviceName and a second serves the three optional fields.
 */
package com.hihonor.intelligent.feature.bluetooth.data.network.model

import com.squareup.moshi.Moshi as JsonAdapterRegistry
import com.squareup.moshi.internal.Util as JsonErrors
import com.squareup.moshi.JsonAdapter as JsonValueAdapter
import com.squareup.moshi.JsonReader as JsonValueReader
import com.squareup.moshi.JsonWriter as JsonValueWriter

class BatteryTypeJsonJsonAdapter(
    moshi: JsonAdapterRegistry,
) : JsonValueAdapter<BatteryTypeJson>() {
    private val options: JsonValueReader.Options =
        JsonValueReader.Options.of("deviceName", "showName", "showType", "refDeviceType")

    private val deviceNameAdapter: JsonValueAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deviceName",
        )

    private val nullableStringAdapter: JsonValueAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "showName",
        )

    override fun fromJson(reader: JsonValueReader): BatteryTypeJson {
        var deviceName: String? = null
        var showName: String? = null
        var showType: String? = null
        var refDeviceType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there.
            // Such a key has its name and value skipped, so unknown fields are tolerated.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for deviceName fails here with unexpectedNull. A missing
                    // deviceName is only caught after the loop.
                    deviceName =
                        deviceNameAdapter.fromJson(reader)
                            ?: throw JsonErrors.unexpectedNull("deviceName", "deviceName", reader)
                }

                1 -> {
                    showName = nullableStringAdapter.fromJson(reader)
                }

                2 -> showType = nullableStringAdapter.fromJson(reader)
                3 -> refDeviceType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Optional fields never seen stay null, while a missing deviceName throws missingProperty.
        return BatteryTypeJson(
            deviceName = deviceName ?: throw JsonErrors.missingProperty("deviceName", "deviceName", reader),
            showName = showName,
            showType = showType,
            refDeviceType = refDeviceType,
        )
    }

    override fun toJson(writer: JsonValueWriter, value: BatteryTypeJson?) {
        // A null value cannot be written directly; callers that need it must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceName")
        deviceNameAdapter.toJson(writer, value.deviceName)
        writer.name("showName")
        nullableStringAdapter.toJson(writer, value.showName)
        writer.name("showType")
        nullableStringAdapter.toJson(writer, value.showType)
        writer.name("refDeviceType")
        nullableStringAdapter.toJson(writer, value.refDeviceType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BatteryTypeJson)"
}
