/*
 * Describes one JSON log entry. infoId, cpId, categoryId and showAction have no defaults and must
 * be present; every other key falls back to the default declared here when it is absent.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
data class LogShowJson(
    @Json(name = "infoId")
    val infoId: InfoIdJson,
    @Json(name = "cpId")
    val cpId: String,
    @Json(name = "categoryId")
    var categoryId: String,
    @Json(name = "cpRequestId")
    val cpRequestId: String = "",
    @Json(name = "callPosition")
    val callPosition: String = "",
    @Json(name = "showAction")
    val showAction: ShowActionJson,
    @Json(name = "offPersonalRec")
    val offPersonalRec: Int? = null,
    @Json(name = "logInfo")
    val logInfo: String? = null,
    val infoClass: String? = null,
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
