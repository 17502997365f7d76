/*
 * Reads and writes AMSSaveWithoutLoginRequest as a JSON object with the keys agrInfos and
 * deviceInfo, both optional. fromJson matches keys by their index in options, passes each value to
 * a child adapter built once from the shared Moshi instance, and skips unknown keys. toJson writes
 * the two keys in that same order.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AMSSaveWithoutLoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AMSSaveWithoutLoginRequest>() {

    /**
     * Position 0 is agrInfos and position 1 is deviceInfo; reordering this list requires
     * reordering the when branches to match.
     */
    private val options = JsonReader.Options.of("agrInfos", "deviceInfo")

    private val signInfosAdapter = moshi.adapter<List<AMSSignInfoBean>?>(
        Types.newParameterizedType(List::class.java, AMSSignInfoBean::class.java), emptySet(), "signInfo"
    )

    private val deviceInfoAdapter = moshi.adapter<AMSDeviceInfoBean?>(
        AMSDeviceInfoBean::class.java, emptySet(), "deviceInfo"
    )

    override fun fromJson(reader: JsonReader): AMSSaveWithoutLoginRequest {
        var signInfos: List<AMSSignInfoBean>? = null
        var deviceInfo: AMSDeviceInfoBean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    signInfos = signInfosAdapter.fromJson(reader)
                }

                1 -> {
                    // Neither field is checked for null, so a body such as {"agrInfos":[]} yields
                    // an empty list and deviceInfo = null.
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = AMSSaveWithoutLoginRequest(
            signInfo = signInfos, deviceInfo = deviceInfo
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AMSSaveWithoutLoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The JSON key agrInfos is written for the property signInfo.
        writer.name("agrInfos")
        value_.signInfo.let { value -> signInfosAdapter.toJson(writer, value) }
        writer.name("deviceInfo")
        value_.deviceInfo.let { value -> deviceInfoAdapter.toJson(writer, value) }
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AMSSaveWithoutLoginRequest)"
    }
}
