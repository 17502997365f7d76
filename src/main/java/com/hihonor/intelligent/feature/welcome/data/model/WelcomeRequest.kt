package com.hihonor.intelligent.feature.welcome.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片展示请求
 */
@JsonClass(generateAdapter = true)
internal data class WelcomeRequest(
    /*
     * 服务标识，服务唯一ID
     */
    @Json(name = "machineCode")
    val serviceIds: String?
)
