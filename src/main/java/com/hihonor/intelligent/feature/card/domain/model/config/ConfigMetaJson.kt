/*
 * Moshi-serialized metadata of three optional string values, each defaulting to null and bound to
 * the same-named JSON key.
 */
package com.hihonor.intelligent.feature.card.domain.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigMetaJson(
    @Json(name = "ruleType")
    val ruleType: String? = null,
    @Json(name = "calDayExpoCtrCnt")
    val calDayExpoCtrCnt: String? = null,
    @Json(name = "maxNum")
    val maxNum: String? = null,
)
