/*
 * Describes one share event for logging. Four fields are required and the rest are optional with
 * defaults, which the generated adapter applies only when a key is absent from the JSON.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

/**
 * sceneCode alone has a non-null default, "honorBoard". An explicit JSON null still overrides it
 * to null.
 */
@JsonClass(generateAdapter = true)
data class LogShareJson(
        @Json(name = "infoId")
        val infoId: InfoIdJson,
        @Json(name = "cpId")
        val cpId: String,
        @Json(name = "categoryId")
        val categoryId: String,
        @Json(name = "shareAction")
        val shareAction: ShareActionJson,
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
        val sceneCode: String? = "honorBoard",
)
