/*
 * Holds one device entry read from JSON. deviceName is required, and the three display fields may
 * be null. printLog passes all four values, with the caller's prefix in front, to L.d.
 */
package com.hihonor.batterycard.data.network.model

import com.hihonor.batterycard.presentation.utils.IPrintLog
import com.hihonor.batterycard.presentation.utils.L
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * class BatteryTypeJson
 */
@JsonClass(generateAdapter = true)
data class BatteryTypeJson(
    @Json(name = "deviceName")
    val deviceName: String,
    @Json(name = "showName")
    val showName: String?,
    @Json(name = "showType")
    val showType: String?,
    @Json(name = "refDeviceType")
    val refDeviceType: String?
) : IPrintLog {
    override fun printLog(prefix: String?) {
        // The message is labelled BatteryInfoModel, so look for that text in the output when
        // searching for these entries.
        L.d(
            "%s->BatteryInfoModel { deviceName=%s,showName=%s,showType=%s,refDeviceType=%s}",
            prefix, deviceName, showName, showType, refDeviceType
        )
    }
}
