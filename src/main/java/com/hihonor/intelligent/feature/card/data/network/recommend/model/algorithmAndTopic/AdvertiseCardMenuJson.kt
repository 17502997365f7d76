package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel.RecommendMenusJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告卡片菜单信息
 * @property menuList 卡片菜单列表
 */
@JsonClass(generateAdapter = true)
data class AdvertiseCardMenuJson(
    @Json(name = "menuList") val menuList: List<RecommendMenusJson>? = null
)
