/*
 * Holds a DNS rule configuration: three nullable string lists read from the keys default_ipv4,
 * default_ipv6 and invalid_ip.
 */
package com.hihonor.batterycore.services.base.network.http.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DnsRuleConfigBean(
    @Json(name = "default_ipv4") val defaultIpv4: List<String>?,
    @Json(name = "default_ipv6") val defaultIpv6: List<String>?,
    @Json(name = "invalid_ip") val invalidIp: List<String>?
)
