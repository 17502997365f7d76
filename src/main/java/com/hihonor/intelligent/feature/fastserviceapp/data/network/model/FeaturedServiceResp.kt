package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 精选服务网络结构响应体
 */
@JsonClass(generateAdapter = true)
data class FeaturedServiceResp(
    @Json(name = "serviceList")
    val serviceList: List<UniformModel>?,
)
