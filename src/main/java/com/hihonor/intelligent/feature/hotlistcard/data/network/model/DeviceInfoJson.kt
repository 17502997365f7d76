/*
 * Holds the device OS version, read from and written to JSON key "osv".
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceInfoJson(
    @Json(name = "osv")
    val osVersion: String? = null,
)
