package com.hihonor.intelligent.feature.workspace.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 上报当前位置请求类
 *
 */
@JsonClass(generateAdapter = true)
data class LocationRequest(

    @Json(name = "locationInfo")
    val locationInfo: String? = null,
)
