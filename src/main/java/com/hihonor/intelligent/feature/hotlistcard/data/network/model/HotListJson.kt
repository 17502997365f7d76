package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 热榜数据
 */
@JsonClass(generateAdapter = true)
class HotListJson(
    @Json(name = "aggBizBody")
    val aggBizBody: AggBizBody? = null
)
