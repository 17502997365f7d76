package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 常驻资源请求参数
 *
 */
@JsonClass(generateAdapter = true)
data class PermanentRequest(
    @Json(name = "count") val count: Int,
    @Json(name = "isFirstRequest") val serviceIds: Int? = null,
    @Json(name = "onlyBindWithDevice") val isBindWithDevice: Int? = 0
)
