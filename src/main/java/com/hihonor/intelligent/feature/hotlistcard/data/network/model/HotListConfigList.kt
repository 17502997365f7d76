package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 热榜配置列表。
 *
 * @property boardDispenseConfigList 榜单分发配置列表
 */
@JsonClass(generateAdapter = true)
internal class HotListConfigList(
    @Json(name = "boardDispenseConfigList")
    val boardDispenseConfigList: List<HotListConfig>? = null
)
