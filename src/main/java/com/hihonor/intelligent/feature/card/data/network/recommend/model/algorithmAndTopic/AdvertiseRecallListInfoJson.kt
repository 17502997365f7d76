/*
 * Describes one recall entry: a recall type string plus optional updater and preload app details,
 * all nullable with null defaults, read and written by AdvertiseRecallListInfoJsonJsonAdapter.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseRecallListInfoJson(
    @field:Json(name = "recallType")
    val recallType: String? = null,
    @field:Json(name = "appInfoForUpdater")
    val appInfoForUpdater: AdvertiseAppInfoForUpdaterInfoJson? = null,
    @field:Json(name = "appInfoForPreload")
    val appInfoForPreload: AdvertiseAppInfoForPreloadInfoJson? = null
)
