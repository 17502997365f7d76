package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * config规则配置
 *
 * @property ruleType
 * @property calDayExpoCtrCnt
 * @property maxNum
 * @constructor Create empty Config meta json
 */
@JsonClass(generateAdapter = true)
data class ConfigMetaJson(
    @Json(name = "ruleType")
    val ruleType: String? = null,
    @Json(name = "calDayExpoCtrCnt")
    val calDayExpoCtrCnt: String? = null,
    @Json(name = "maxNum")
    val maxNum: String? = null,
)
