package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 服务器返回的配置节点
 */
@JsonClass(generateAdapter = true)
data class HiLibraryConfigItemBean(
    @Json(name = "key")
    val key: String?,
    @Json(name = "value")
    val value: String?,
    @Json(name = "version")
    val version: Int?
)
