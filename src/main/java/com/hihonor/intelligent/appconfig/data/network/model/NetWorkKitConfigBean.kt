package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络请求的实体.
 */
@JsonClass(generateAdapter = true)
data class NetWorkKitConfigBean(
    @Json(
        name = "enable_base_net_config"
    )
    val enableBaseNetConfig: String?,
    @Json(
        name = "dns_ip_race_enable"
    )
    val dnsIpRaceEnable: String?
)
