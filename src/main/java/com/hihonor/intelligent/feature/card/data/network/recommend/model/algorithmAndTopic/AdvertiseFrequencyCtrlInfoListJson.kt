package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 频次控制Json
 *
 */
@JsonClass(generateAdapter = true)
data class AdvertiseFrequencyCtrlInfoListJson(
    @Json(name = "frequencyCtrlId") val frequencyCtrlId: String? = null,
    @Json(name = "frequencyCtrlFlag") val frequencyCtrlFlag: String? = null
)
