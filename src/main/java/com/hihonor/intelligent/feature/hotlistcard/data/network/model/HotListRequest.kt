package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 热榜请求体
 *
 * @property aggBizParam 聚合业务参数
 */
@JsonClass(generateAdapter = true)
class HotListRequest(
    @Json(name = "aggBizParam")
    val aggBizParam: AggBizParam? = null
)
