/*
 * Holds one full-screen entry log event for Moshi's generated adapter. A key absent from the JSON
 * takes the default shown, while cpId, categoryId and eventTime must be present and
 * categoryVersion is left null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogEnterFullScreenJson(
    @Json(name = "cpId") val cpId: String,
    @Json(name = "categoryId") val categoryId: String,
    @Json(name = "categoryVersion") val categoryVersion: Long?,
    @Json(name = "offPersonalRec") val offPersonalRec: Int? = null,
    @Json(name = "callPosition") val callPosition: String? = "",
    @Json(name = "sessionId") val sessionId: String? = null,
    @Json(name = "rootCategoryId") val rootCategoryId: String? = null,
    @Json(name = "bizStrategies") val bizStrategies: List<BizStrategyiesJson>? = null,
    @Json(name = "bizStrategiesDigest") val bizStrategiesDigest: String? = null,
    @Json(name = "eventTime") val eventTime: Long,
    @Json(name = "sceneCode") val sceneCode: String = "honorBoard"
)
