package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告的banner基础信息对象
 */
@JsonClass(generateAdapter = true)
data class AdvertiseBannerBaseInfoJson(
    @Json(name = "coverPicUrl") val coverPicUrl: String? = null,
    @Json(name = "coverPicUnfoldUrl") val coverPicUnfoldUrl: String? = null,
    @Json(name = "type") val bannerType: String? = null,
    @Json(name = "target") val target: String? = null,
    @Json(name = "bannerName") val bannerName: String? = null,
    @Json(name = "brief") val bannerBrief: String? = null,
    @Json(name = "bannerSize") val bannerSize: String? = null,
    @Json(name = "brand") val brand: String? = null,
)
