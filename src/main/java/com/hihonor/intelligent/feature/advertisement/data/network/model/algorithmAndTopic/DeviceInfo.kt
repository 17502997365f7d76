package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
