package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import recall.Json
import recall.JsonClass

/**
 * 设备信息
 * @property oaid String oaid
 * @property honorOaid String
 */
@JsonClass(generateAdapter = true)
public data class DeviceInfo(
    /**
     * oaid
     */
    @Json(name = "oaid")
    public val oaid: String,
    @Json(name = "honorOaid")
    public val honorOaid: String
)
