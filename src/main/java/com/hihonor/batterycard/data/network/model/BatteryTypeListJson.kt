package com.hihonor.batterycard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * class BatteryTypeListJson
 */
@JsonClass(generateAdapter = true)
data class BatteryTypeListJson(
    @Json(name = "data")
    val data: List<BatteryTypeJson>
)
