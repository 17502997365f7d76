package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 请求：FastAppSearchReq
 *
 */
@JsonClass(generateAdapter = true)
data class FastAppSearchReq(
    @Json(name = "keyWord") val keyWord: String?,
    @Json(name = "serviceType") val serviceType: String?,
    @Json(name = "sort") val sort: List<String>? = null,
)
