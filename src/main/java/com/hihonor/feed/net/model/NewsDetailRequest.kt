/*
 * Request body for a news detail query, written as JSON by Moshi under the names in each @Json
 * annotation. Only honorInfoId, channel, offPersonalRec and extInfo must be passed; the other
 * fields fall back to their defaults.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * osVersion defaults to the device's Android release string, read when the object is built.
 */
@JsonClass(generateAdapter = true)
data class NewsDetailRequest(

        @Json(name = "honorInfoId") val honorInfoId: String,
        @Json(name = "channel") val channel: String,
        @Json(name = "offPersonalRec") val offPersonalRec: Int?,
        @Json(name = "extInfo") val extInfo: String,
        @Json(name = "osVersion") val osVersion: String = Build.VERSION.RELEASE,
        @Json(name = "bizStrategies") val bizStrategies: List<BizStrategyiesJson>? = null,
        @Json(name = "bizStrategiesDigest") val bizStrategiesDigest: String? = null,
        @Json(name = "sceneCode") val sceneCode: String? = null,
        @Json(name = "sessionId") val sessionId: String? = null,
        @Json(name = "rootCategoryId") val rootCategoryId: String? = null
):BaseRequest()
