package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告banner信息，包含基础信息和扩展信息
 */
@JsonClass(generateAdapter = true)
data class AdvertiseBannerInfoJson(
    @Json(name = "bannerBaseInfo") val bannerBaseInfo: AdvertiseBannerBaseInfoJson? = null,
    @Json(name = "bannerExtInfo") val bannerExtInfo: AdvertiseExtInfoJson? = null,
)
