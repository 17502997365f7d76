package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * json解析类
 *
 * <p> AdvertiseRecallInfoJson. </p>
 */
@JsonClass(generateAdapter = true)
data class AdvertiseRecallInfoJson(
    @Json(name = "appInfoForUpdater")
    val appInfoForUpdater: AdvertiseAppInfoForUpdaterJson? = null,
    @Json(name = "downloadType")
    val downloadType: Int? = null,
    @Json(name = "recallList")
    val recallList: List<AdvertiseRecallListInfoJson>? = null
)
