package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import hiboard.Json
import hiboard.JsonClass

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
