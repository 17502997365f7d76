/*
 * Describes one video over-draw log entry as an immutable data class. Each @Json annotation names
 * the key it maps to, and @JsonClass has Moshi generate the matching adapter.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

/**
 * The property videoOverAction is bound to the key videoOverDrawAction. Parameters with defaults
 * take them when their key is absent, and the parameter order fixes the constructor signature the
 * adapter looks up.
 */
@JsonClass(generateAdapter = true)
data class LogVideoOverDrawJson(
    @Json(name = "infoId")
    val infoId: InfoIdJson?,
    @Json(name = "cpId")
    val cpId: String?,
    @Json(name = "categoryId")
    val categoryId: String?,
    @Json(name = "videoOverDrawAction")
    val videoOverAction: VideoOverDrawActionJson,
    @Json(name = "cpRequestId")
    val cpRequestId: String = "",
    @Json(name = "callPosition")
    val callPosition: String = "",
    @Json(name = "offPersonalRec")
    val offPersonalRec: Int? = null,
    @Json(name = "logInfo")
    val logInfo: String? = null,
    @Json(name = "sessionId")
    val sessionId: String? = null,
    @Json(name = "rootCategoryId")
    val rootCategoryId: String? = null,
    @Json(name = "bizStrategies")
    val bizStrategies: List<BizStrategyiesJson>? = null,
    @Json(name = "bizStrategiesDigest")
    val bizStrategiesDigest: String? = null,
    @Json(name = "sceneCode")
    val sceneCode: String = "honorBoard",
)
