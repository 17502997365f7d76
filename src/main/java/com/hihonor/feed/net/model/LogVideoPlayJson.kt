package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

/**
 * 描述: 日志上报item数据
 */
@JsonClass(generateAdapter = true)
public data class LogVideoPlayJson(
    @Json(name = "infoId")
    public val infoId: InfoIdJson?,
    @Json(name = "cpId")
    public val cpId: String?,
    @Json(name = "categoryId")
    public val categoryId: String?,
    @Json(name = "videoPlayAction")
    public val videoPlayAction: VideoPlayActionJson,
    @Json(name = "cpRequestId")
    public val cpRequestId: String? = "",
    @Json(name = "callPosition")
    public val callPosition: String? = "",
    @Json(name = "offPersonalRec")
    public val offPersonalRec: Int? = null,
    @Json(name = "logInfo")
    public val logInfo: String? = null,
    @Json(name = "sessionId")
    public val sessionId: String? = null,
    @Json(name = "rootCategoryId")
    public val rootCategoryId: String? = null,
    @Json(name = "bizStrategies")
    public val bizStrategies: List<BizStrategyiesJson>? = null,
    @Json(name = "bizStrategiesDigest")
    public val bizStrategiesDigest: String? = null,
    @Json(name = "sceneCode")
    public val sceneCode: String? = "honorBoard"
)
