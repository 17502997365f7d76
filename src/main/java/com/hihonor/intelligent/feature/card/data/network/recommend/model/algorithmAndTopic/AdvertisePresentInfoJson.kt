package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * json解析类
 *
 * <p> AdvertisePresentInfoJson. </p>
 */
@JsonClass(generateAdapter = true)
data class AdvertisePresentInfoJson(
    @Json(name = "serviceName")
    val serviceName: String? = null,
    @Json(name = "brandName")
    val brandName: String? = null,
    @Json(name = "cardName")
    val cardName: String? = null,
    @Json(name = "previewImg")
    val previewImg: String? = null,
    @Json(name = "brief")
    val brief: String? = null,
    @Json(name = "picIconLargeUrl")
    val picIconLargeUrl: String? = null
)
