package com.hihonor.servicecore.grs.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 数据对应实体类 用来以 Json 格式存入缓存/从缓存取出
 * eg:
 * 。。。
 *                      country
 *                                      rootInfo: root, sdkUrl
 * 。。。
 */
@JsonClass(generateAdapter = true)
data class RootInfo(
    @Json(name = "sdkUrl") val sdkUrl: String? = null,
    @Json(name = "root") val root: String? = null
)
