package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 元服务列表Json
 *
 */
@JsonClass(generateAdapter = true)
public data class RapidCategoryJson(
    /**
     * 手动上架服务
     */
    @Json(name = "customizeServices")
    val diyServices: List<RapidFastAppJson>?,
    /**
     * 元服务推荐广场卡片信息
     */
    @Json(name = "recommendServices")
    val recommendServices: List<RapidFastAppJson>?,
    /**
     * ctr智能推荐service
     */
    @Json(name = "ctrAlgorithmServices")
    val ctrAlgorithmServices: List<RapidFastAppJson>?,
    /**
     * 运营specialService
     */
    @Json(name = "operationRecommendPos")
    val operationRecommendPos: List<RapidFastAppJson>?,
    /**
     * 冷启动推荐卡片信息
     */
    @Json(name = "coldServices")
    val coldServices: List<RapidFastAppJson>?,
    /**
     * 快服务展开开关
     */
    @Json(name = "fastServiceExpandedSwitch")
    val switchState: String?,
    /**
     * AB测试实验规则
     */
    @Json(name = "abtestExpRule")
    val abtestExpRule: AbTestExpRuleJson?,
)
