/*
 * Response wrapper exposing the "serviceInfoList" array as services, null when the key is absent.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceInfoListJson(
  @field:Json(name = "serviceInfoList")
  val services: List<RapidFastAppJson>?
)
