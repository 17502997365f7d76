package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DNS rule configuration bean.
 */
@JsonClass(generateAdapter = true)
data class DnsRuleConfigBean(
    /** Default IPv4 address list */
    @Json(name = "default_ipv4") val defaultIpv4: List<String>?,
    /** Default IPv6 address list */
    @Json(name = "default_ipv6") val defaultIpv6: List<String>?,
    /** Invalid IP address list */
    @Json(name = "invalid_ip") val invalidIp: List<String>?
)
