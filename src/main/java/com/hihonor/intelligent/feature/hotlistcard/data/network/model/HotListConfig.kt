package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 热榜配置 - JSON 模型
 */
@JsonClass(generateAdapter = true)
class HotListConfig(
    @Json(name = "boardId")
    val boardId: String? = null,
    @Json(name = "cardDispense")
    val cardDispense: Boolean? = null,
    @Json(name = "cardShowType")
    val cardShowType: String? = null,
    @Json(name = "landingPageShowType")
    val landingPageShowType: String? = null,
    @Json(name = "landingPageDispense")
    val landingPageDispense: Boolean? = null,
)
