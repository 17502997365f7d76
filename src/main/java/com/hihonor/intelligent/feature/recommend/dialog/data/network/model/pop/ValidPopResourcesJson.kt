package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 弹框信息
 * 
 * @property cardInfo ValidPopCardInfoJson? 卡片展示信息
 * @property businessInfo ValidPopBusinessInfoJson? 业务信息
 */
@JsonClass(generateAdapter = true)
data class ValidPopResourcesJson(
    /**
     * 卡片展示信息
     */
    @Json(name = "cardInfo") val cardInfo: ValidPopCardInfoJson? = null,
    /**
     * 业务信息
     */
    @Json(name = "businessInfo") val businessInfo: ValidPopBusinessInfoJson? = null
)
