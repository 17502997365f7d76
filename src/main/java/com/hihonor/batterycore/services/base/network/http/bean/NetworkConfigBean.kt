package com.hihonor.batterycore.services.base.network.http.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * dnsIpRaceEnable becomes "0" only when its key is absent. An explicit JSON null stays null.
 */
@JsonClass(generateAdapter = true)
data class NetworkConfigBean(
    @Json(name = "dns_ip_race_enable") val dnsIpRaceEnable: String? = "0",
    @Json(name = "detection_config_weak") val detectionConfigWeak: String?,
    @Json(name = "detection_config_good") val detectionConfigGood: String?
)
