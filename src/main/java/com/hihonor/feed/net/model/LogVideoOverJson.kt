/*
 * Describes one video-over log entry for JSON exchange through Moshi, pairing a required
 * `videoOverAction` with optional identifiers and tracking fields.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

/**
 * Only `infoId`, `cpId`, `categoryId` and `videoOverAction` lack defaults, so those must be
 * passed. The request and call-position fields default to empty strings, `sceneCode` defaults to
 * "honorBoard", and the rest default to null.
 */
@JsonClass(generateAdapter = true)
data class LogVideoOverJson(

    @Json(name = "infoId")
    val infoId: InfoIdJson?,

    @Json(name = "cpId")
    val cpId: String?,

    @Json(name = "categoryId")
    val categoryId: String?,

    @Json(name = "videoOverAction")
    val videoOverAction: VideoOverActionJson,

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
    val sceneCode: String = "honorBoard"
)
