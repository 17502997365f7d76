/*
 * Carries the app card business body: popular apps data, the assDeeplink string, red dot settings
 * and a source type, each null when absent.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgCardBizAppsJson(
    @Json(name = "popularAppsBiz") val popularAppsBiz: AgCardPopularAppJson? = null,
    @Json(name = "assDeeplink") val assDeeplink: String? = null,
    @Json(name = "redDotConfig") val redDotConfig: AgCardRedDotJson? = null,
    @Json(name = "sourceType") val sourceType: String? = null
)
