package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推广数据和卡片数据 entity
 *
 * @property bannerBaseInfo 推广数据
 * @property bannerExtInfo 卡片数据
 */
@JsonClass(generateAdapter = true)
data class BannerInfo(
    @Json(name = "bannerBaseInfo")
    val bannerBaseInfo: BannerBaseInfo? = null,
    @Json(name = "bannerExtInfo")
    val bannerExtInfo: BannerExtInfo? = null,
)
