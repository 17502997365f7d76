package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 搜索快应用请求
 */
@JsonClass(generateAdapter = true)
data class SearchFastAppRequest(
    @Json(name = "isFirstRequest")
    val serviceIds: Int?=null,

    @Json(name = "recommendSwitch")
    val recommendSwitch: String?=null,

    @Json(name = "ueoSwitch")
    val ueoSwitch: String?=null,

    @Json(name = "onlyBindWithDevice")
    val onlyBindWithDevice: Int?=null


)
