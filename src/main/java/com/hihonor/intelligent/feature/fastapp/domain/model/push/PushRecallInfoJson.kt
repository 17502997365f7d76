package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 下线信息体
 */
@JsonClass(generateAdapter = true)
data class PushRecallInfoJson(
    @Json(name = "appInfoForUpdater") val appInfoForUpdater: PushAppInfoForUpdaterJson? = null,
    @Json(name = "downloadType") val downloadType: Int? = null,
    @Json(name = "recallList") val recallList: List<PushRecallListInfoJson>? = null
)
