package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片信息
 * 
 * @property serviceName String? 服务名称
 * @property cardName String? 卡片名称
 * @property previewImg String? 预览图片
 * @property brief String? 简介
 */
@JsonClass(generateAdapter = true)
data class ValidPopPresentInfoJson(
    /**
     * 服务名称
     */
    @Json(name = "serviceName") val serviceName: String? = null,
    /**
     * 卡片名称
     */
    @Json(name = "cardName") val cardName: String? = null,
    /**
     *  预览图片
     */
    @Json(name = "previewImg") val previewImg: String? = null,
    /**
     * 简介
     */
    @Json(name = "brief") val brief: String? = null
)
