/*
 * Holds seven optional string attributes of a banner, each bound by @Json to a key of the same
 * name. generateAdapter = true has Moshi use a dedicated adapter class instead of reflection.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerBaseInfo(
    @Json(name = "coverPicUrl")
    val coverPicUrl: String?,
    @Json(name = "coverPicUnfoldUrl")
    val coverPicUnfoldUrl: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "target")
    val target: String?,
    @Json(name = "bannerName")
    val bannerName: String?,
    @Json(name = "brief")
    val brief: String?,
    @Json(name = "brand")
    val brand: String?,
)
