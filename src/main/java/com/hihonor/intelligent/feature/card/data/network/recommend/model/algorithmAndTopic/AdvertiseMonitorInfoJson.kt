package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告监测信息
 */
@JsonClass(generateAdapter = true)
data class AdvertiseMonitorInfoJson(
    @Json(name = "trackList") val trackList: List<AdvertiseTrackListJson>? = null,
    @Json(name = "adCommonTracks") val adCommonTracks: List<String>? = null
)
