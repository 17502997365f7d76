package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 弹窗资源的扩展结构。
 */
@JsonClass(generateAdapter = true)
data class ValidPopResourcesJson(
    @Json(name = "cardInfo")
    val cardInfo: ValidPopCardInfoJson? = null,
    @Json(name = "businessInfo")
    val businessInfo: ValidPopBusinessInfoJson? = null,
)
