package com.hihonor.servicecore.grs.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 数据对应实体类 用来以 Json 格式存入缓存/从缓存取出
 * eg:
 * 。。。
 *                      country
 *                                      rootInfo1
 *                                      rootInfo2
 *                      country
 *                                      rootInfo1
 *                                      rootInfo2
 * 。。。
 */
@JsonClass(generateAdapter = true)
data class CountryInfo(
    @Json(name = "country") var country: String? = null,
    @Json(name = "rootInfo") var rootInfo: MutableList<RootInfo>? = null
)
