/*
 * Reads and writes SmartSpaceDevicesResponse as JSON with Moshi. fromJson walks the object key by
 * key, matches names against options and hands values to an Int adapter and a
 * List<SmartSpaceDeviceInfo> adapter. It builds the response only after endObject. toJson writes
 * the two properties in a fixed order, and both properties are required.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [SmartSpaceDevicesResponse].
 */
class SmartSpaceDevicesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SmartSpaceDevicesResponse>() {
    /**
     * selectName returns an index into this list, so the when branches 0 and 1 must stay in the
     * same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resultCode", "devices")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "resultCode")

    private val devicesAdapter: JsonAdapter<List<SmartSpaceDeviceInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SmartSpaceDeviceInfo::class.java), emptySet(), "devices")

    override fun fromJson(reader: JsonReader): SmartSpaceDevicesResponse {
        var resultCode: Int? = null
        var devices: List<SmartSpaceDeviceInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null fails here with unexpectedNull; a repeated key
                // overwrites the earlier value.
                0 -> resultCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultCode", "resultCode", reader)
                1 -> devices = devicesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devices", "devices", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object fails with missingProperty, e.g. {"resultCode":0} throws
        // for devices.
        return SmartSpaceDevicesResponse(
            resultCode = resultCode ?: throw Util.missingProperty("resultCode", "resultCode", reader),
            devices = devices ?: throw Util.missingProperty("devices", "devices", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SmartSpaceDevicesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resultCode")
        intAdapter.toJson(writer, value.resultCode)
        writer.name("devices")
        devicesAdapter.toJson(writer, value.devices)
        writer.endObject()
    }

    /**
     * 47 is the exact length of the built text: 21 + 25 + 1 characters.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SmartSpaceDevicesResponse").append(')')
    }
}
