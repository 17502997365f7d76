package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 规则 领域模型
 */

@JsonClass(generateAdapter = true)
data class ConfigMetaJson(
    /**
     * 规则类型
     */
    @Json(name = "ruleType")
    val ruleType: String? = null,

    /**
     * 当天曝光+点击次数上限
     */
    @Json(name = "calDayExpoCtrCnt")
    val calDayExpoCtrCnt: String? = null
)
