/*
 * Holds three optional string settings keyed by their JSON names, each defaulting to null when
 * absent.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigMetaJson(
    @Json(name = "ruleType") val ruleType: String? = null,
    @Json(name = "calDayExpoCtrCnt") val calDayExpoCtrCnt: String? = null,
    @Json(name = "strategy") val strategy: String? = null
)
