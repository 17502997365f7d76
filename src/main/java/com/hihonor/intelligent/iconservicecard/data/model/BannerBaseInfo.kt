package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推广数据
 *
 * @property type 卡片type
 * @property target 卡片跳转链接
 * @property brand 品牌
 */
@JsonClass(generateAdapter = true)
data class BannerBaseInfo(
    @Json(name = "coverPicUrl")
    val coverPicUrl: String? = null,
    @Json(name = "coverPicUnfoldUrl")
    val coverPicUnfoldUrl: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "target")
    val target: String? = null,
    @Json(name = "bannerName")
    val bannerName: String? = null,
    @Json(name = "brief")
    val brief: String? = null,
    @Json(name = "bannerSize")
    val bannerSize: String? = null,
    @Json(name = "brand")
    var brand: String? = null,
)
