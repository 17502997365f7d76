package com.hihonor.servicecore.grs.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 数据对应实体类 用来以 Json 格式存入缓存/从缓存取出
 * eg:
 * appName
 *          serviceName
 *                      countryBean
 *          serviceName
 *                      countryBean
 */
@JsonClass(generateAdapter = true)
data class AppInfo(
    @Json(name = "appName") var appName: String? = null,
    @Json(name = "service") var service: MutableList<ServiceInfo>? = null
)
