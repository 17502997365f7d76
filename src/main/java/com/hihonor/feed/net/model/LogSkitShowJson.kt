/*
 * Holds one skit-show action record for JSON logging. Moshi maps each property to the JSON key
 * named in its annotation, and absent keys fall back to the declared defaults.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
data class LogSkitShowJson(
    @Json(name = "infoId") val infoId: InfoIdJson,
    @Json(name = "cpId") val cpId: String,
    @Json(name = "categoryId") val categoryId: String,
    @Json(name = "cpRequestId") val cpRequestId: String = "",
    @Json(name = "callPosition") val callPosition: String = "",
    @Json(name = "skitShowAction") val skitShowAction: SkitShowActionJson,
    @Json(name = "offPersonalRec") val offPersonalRec: Int? = null,
    @Json(name = "logInfo") val logInfo: String? = null,
    val infoClass: String? = null,
    @Json(name = "sessionId") val sessionId: String? = null,
    @Json(name = "rootCategoryId") val rootCategoryId: String? = null,
    @Json(name = "bizStrategies") val bizStrategies: List<BizStrategyiesJson>? = null,
    @Json(name = "bizStrategiesDigest") val bizStrategiesDigest: String? = null,
    @Json(name = "sceneCode") val sceneCode: String? = "honorBoard", // 场景码
)
