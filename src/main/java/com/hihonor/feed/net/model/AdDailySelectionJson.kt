package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告每日精选
 */
@JsonClass(generateAdapter = true)
data class AdDailySelectionJson(
    @Json(name = "infos") val infos: List<InfosJson>?,
    @Json(name = "infoLaunches") var infoLaunches: List<InfoLaunchesJson>? = null,
    @Json(name = "uniformLaunches") var uniformLaunches: List<UniformLaunchesJson>? = null
)
