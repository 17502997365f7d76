package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import hiboard.Json
import hiboard.JsonClass

/**
 * 广告监测信息
 */
@JsonClass(generateAdapter = true)
data class AdvertiseMonitorInfoJson(
    @Json(name = "trackList") val trackList: List<AdvertiseTrackListJson>? = null,
    @Json(name = "adCommonTracks") val adCommonTracks: List<String>? = null
)
