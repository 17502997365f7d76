package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 校验弹框presentInfo字段
 *
 */
@JsonClass(generateAdapter = true)
data class ValidPopPresentInfoJson(
  @Json(name = "serviceName")
  val serviceName: String? = null,
  @Json(name = "cardName")
  val cardName: String? = null,
  @Json(name = "previewImg")
  val previewImg: String? = null,
  @Json(name = "brief")
  val brief: String? = null
)
