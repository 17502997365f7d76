package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 快服务列表网络结构响应体
 */
@JsonClass(generateAdapter = true)
data class FastAppListJson(
    @Json(name = "fastServiceList")
    val fastServiceList: List<FastAppCategoryJson>
)
