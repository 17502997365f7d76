package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 分类信息 JSON
 */
@JsonClass(generateAdapter=true)
data class RapidCategoryJson(
    @field:Json(name = "coldServices")
    val coldServices: List<RapidFastAppJson>?, // 冷启动快速服务

    @field:Json(name = "permanentServices")
    val recommendServices: List<RapidFastAppJson>?, // 系统推荐/默认推荐列表

    @field:Json(name = "customizeServices")
    val diyServices: List<RapidFastAppJson>?, // 用户自定义/DIY列表

    @field:Json(name = "fastServiceExpandedSwitch")
    val switchState: String? // 列表展开/收起状态开关
)
