/*
 * Reads and writes AgCardBizRequestParam JSON with Moshi. Each of the five keys maps to an index
 * in options. fromJson collects values into nullable locals, skips unknown keys, and builds the
 * object only if every field was seen. toJson writes all five keys in a fixed order. The nested
 * deviceInfo object goes through its own adapter, which is fetched from Moshi at construction.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AgCardBizRequestParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgCardBizRequestParam>() {
    /**
     * The positions 0 to 4 in this list are the branch numbers in the when of fromJson, so
     * reordering these names requires reordering those branches as well.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "privacySwitch", "formatSize", "areaId",
        "deviceInfo", "mediaExtParam"
    )

    private val privacySwitchAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "privacySwitch")

    /**
     * This single String adapter serves formatSize, areaId and mediaExtParam alike.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "formatSize")

    private val deviceInfoAdapter: JsonAdapter<AgCardDeviceInfoRequestParam> =
        moshi.adapter(
            AgCardDeviceInfoRequestParam::class.java,
            emptySet(),
            "deviceInfo"
        )

    override fun toString(): String = "GeneratedJsonAdapter(AgCardBizRequestParam)"

    /**
     * The nullable locals record which keys have been seen, and a repeated key overwrites the
     * earlier value.
     */
    override fun fromJson(reader: JsonReader): AgCardBizRequestParam {
        var privacySwitch: Int? = null
        var formatSize: String? = null
        var areaId: String? = null
        var deviceInfo: AgCardDeviceInfoRequestParam? = null
        var mediaExtParam: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any of the five fields throws through unexpectedNull
                // instead of leaving the local unset.
                0 -> privacySwitch =
                    privacySwitchAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "privacySwitch",
                        "privacySwitch",
                        reader
                    )

                1 -> formatSize = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "formatSize",
                    "formatSize",
                    reader
                )

                2 -> areaId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "areaId",
                    "areaId",
                    reader
                )

                3 -> deviceInfo = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceInfo",
                    "deviceInfo",
                    reader
                )

                4 -> mediaExtParam =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mediaExtParam",
                        "mediaExtParam",
                        reader
                    )

                -1 -> {
                    // Unrecognized keys are skipped along with their values, so extra fields in
                    // the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key absent from the object fails here. For example,
        // {"privacySwitch":1,"formatSize":"s","areaId":"a","deviceInfo":{...}} throws
        // missingProperty for mediaExtParam.
        return AgCardBizRequestParam(
            privacySwitch = privacySwitch ?: throw Util.missingProperty(
                "privacySwitch",
                "privacySwitch",
                reader
            ),
            formatSize = formatSize
                ?: throw Util.missingProperty("formatSize", "formatSize", reader),
            areaId = areaId ?: throw Util.missingProperty("areaId", "areaId", reader),
            deviceInfo = deviceInfo ?: throw Util.missingProperty(
                "deviceInfo",
                "deviceInfo",
                reader
            ),
            mediaExtParam = mediaExtParam ?: throw Util.missingProperty(
                "mediaExtParam",
                "mediaExtParam",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: AgCardBizRequestParam?) {
        // Null values are rejected here, so nullable writes must go through the nullSafe wrapper
        // named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privacySwitch")
        privacySwitchAdapter.toJson(writer, value.privacySwitch)
        writer.name("formatSize")
        stringAdapter.toJson(writer, value.formatSize)
        writer.name("areaId")
        stringAdapter.toJson(writer, value.areaId)
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.name("mediaExtParam")
        stringAdapter.toJson(writer, value.mediaExtParam)
        writer.endObject()
    }
}
