/*
 * Pairs a banner's optional base and extension info, read from the "bannerBaseInfo" and
 * "bannerExtInfo" keys.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerInfo(
    @Json(name = "bannerBaseInfo")
    val bannerBaseInfo: BannerBaseInfo?,
    @Json(name = "bannerExtInfo")
    val bannerExtInfo: BannerExtInfo?,
)
