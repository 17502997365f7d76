/*
 * Declares the payload describing one stay action on a feed item, which Moshi serializes through a
 * generated adapter. Four properties are required and the rest are optional; sceneCode is non-null
 * but has a fallback value.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

/**
 * Defaults apply only when a key is absent from parsed JSON. An explicit null for cpRequestId or
 * callPosition gives null, not the empty string.
 */
@JsonClass(generateAdapter = true)
data class LogStayJson(
        @Json(name = "infoId")
        val infoId: InfoIdJson,
        @Json(name = "cpId")
        val cpId: String,
        @Json(name = "categoryId")
        val categoryId: String,
        @Json(name = "stayAction")
        val stayAction: StayActionJson,
        @Json(name = "cpRequestId")
        val cpRequestId: String? = "",
        @Json(name = "callPosition")
        val callPosition: String? = "",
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
        val sceneCode: String = "honorBoard"
)
