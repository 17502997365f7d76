/*
 * Moshi reads this through RecallInfoJsonAdapter; each property is nullable and falls back to null
 * when its key is missing.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecallInfo(
    @Json(name = "appInfoForUpdater")
    val appInfoForUpdater: AppInfoForUpdater? = null,
    @Json(name = "downloadType")
    val downloadType: Int?  = null,
    @Json(name = "recallList")
    val recallList: List<RecallListInfo>? = null
)
