/*
 * Describes one click action as a JSON object with thirteen named fields. infoId, cpId, categoryId
 * and clickAction have no default and must be supplied, while the others fall back to the defaults
 * declared here. Moshi reads and writes it through the generated adapter, and LogClickRequest
 * carries a list of these as its actions.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson
import androidx.annotation.NonNull as NonNull2
import androidx.annotation.Nullable as Nullable2

/**
 * Defaults apply only to keys absent from the JSON. A key that is present with an explicit null
 * keeps null, so sceneCode becomes "honorBoard" only when the key is missing.
 */
@JsonClass(generateAdapter = true)
data class LogClickJson(
    @Json(name = "infoId")
    @field:NonNull2
    val infoId: InfoIdJson,

    /** 频道Id */
    @Json(name = "cpId")
    @field:NonNull2
    val cpId: String,

    /** 埋点分类ID */
    @Json(name = "categoryId")
    @field:NonNull2
    val categoryId: String,

    @Json(name = "cpRequestId")
    @field:Nullable2
    val cpRequestId: String? = "",

    @Json(name = "callPosition")
    @field:NonNull2
    val callPosition: String = "",

    @Json(name = "clickAction")
    @field:NonNull2
    val clickAction: ClickActionJson,

    /** 是否开启个性化推荐 */
    @Json(name = "offPersonalRec")
    @field:Nullable2
    val offPersonalRec: Int? = null,

    /** 内容上报日志扩展字段 */
    @Json(name = "logInfo")
    @field:Nullable2
    val logInfo: String? = null,

    /** 请求链接sessionId */
    @Json(name = "sessionId")
    @field:Nullable2
    val sessionId: String? = null,

    @Json(name = "rootCategoryId")
    @field:Nullable2
    val rootCategoryId: String? = null,

    /**业务扩展字段*/
    @Json(name = "bizStrategies")
    @field:Nullable2
    val bizStrategies: List<BizStrategyiesJson>? = null,

    /**业务扩展字段加密标签*/
    @Json(name = "bizStrategiesDigest")
    @field:Nullable2
    val bizStrategiesDigest: String? = null,

    /** 表示场景码值 */
    @Json(name = "sceneCode")
    @field:Nullable2
    val sceneCode: String? = "honorBoard"
)
