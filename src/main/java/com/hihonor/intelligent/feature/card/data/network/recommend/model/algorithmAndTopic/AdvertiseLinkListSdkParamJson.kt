package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * sdk参数Json
 */
@JsonClass(generateAdapter = true)
data class AdvertiseLinkListSdkParamJson(
    @Json(name = "parameters") val parameters: AdvertiseSdkParams? = null,
    @Json(name = "pkgName") val pkgName: String? = null,
    @Json(name = "minVersionCode") val minVersionCode: String? = null
)
