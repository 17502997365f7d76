/*
 * JSON shape of config meta: two optional strings that default to null when their keys are absent.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigMetaJson(
  @param:Json(name = "ruleType")
  val ruleType: String? = null,
  @param:Json(name = "calDayExpoCtrCnt")
  val calDayExpoCtrCnt: String? = null

)
