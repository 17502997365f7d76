/*
 * Moshi reads this through its @JsonClass adapter; all three properties are optional and stay null
 * when their key is absent.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecallListInfo(
    @Json(name = "recallType")
    val recallType: String? = null,
    @Json(name = "appInfoForUpdater")
    val appInfoForUpdater: AppInfoForUpdaterInfo? = null,
    @Json(name = "appInfoForPreload")
    val appInfoForPreload: AppInfoForPreloadInfo? = null
)
