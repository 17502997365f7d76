package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * H5应用信息
 */
@JsonClass(generateAdapter = true)
data class AdvertiseLinkListH5ParamJson(
    @Json(name = "deepLink")
    val deepLink: String? = null,

    @Json(name = "appName")
    val appName: String? = null
)
