package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import hiboard.Json
import hiboard.JsonClass

/**
 * All three properties are required, and none has a default value.
 */
@JsonClass(generateAdapter = true)
data class DeviceInfo(
    @Json(name = "oaid")
    val oaid: String,
    @Json(name = "honorOaid")
    val honorOaid: String,
    @Json(name = "deviceMode")
    val deviceMode: Int
)
