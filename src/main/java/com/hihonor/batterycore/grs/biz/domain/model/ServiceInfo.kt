package com.hihonor.batterycore.grs.biz.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 服务信息
 * @param serviceName 服务名称
 * @param countries 地区服务信息列表
 */
@JsonClass(generateAdapter = true)
data class ServiceInfo(
    @Json(name = "serviceName")
    var serviceName: String? = null,
    @Json(name = "countries")
    var countries: List<CountryInfo>? = null
)
