package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

/**
 * Title: LogVideoPlayDrawJson <br>
 * Description: 视频播放结束的json参数 <br>
 */
@JsonClass(generateAdapter = true)
data class LogVideoPlayDrawJson(

    /**
     * 信息id
     */
    @Json(name = "infoId") val infoId: InfoIdJson?,

    /**
     * 内容提供方ID
     */
    @Json(name = "cpId") val cpId: String?,

    /**
     * 查询的信息分类
     */
    @Json(name = "categoryId") val categoryId: String?,

    /**
     * 视频结束播放行为。
     */
    @Json(name = "videoPlayDrawAction") val videoOverAction:VideoPlayDrawActionJson,

    /**
     * 请求ID。调用方透传
     */
    @Json(name = "cpRequestId") val cpRequestId: String = "",

    /**
     * 调用位置。
     *  调用方透传
     */
    @Json(name = "callPosition") val callPosition: String = "",

    /**
     * 是否不使用个性化推荐，
     * 0表示使用个性化推荐，
     * 1为不使用个性化推荐
     */
    @Json(name = "offPersonalRec") val offPersonalRec: Int? = null,

    /**
     * 日志信息，由推荐引擎返回透传回来的，没有或者没有取到，可以为null
     */
    @Json(name = "logInfo") val logInfo: String? = null,


    /**
     * 上报唯一信息流id,没有可以为null
     */
    @Json(name = "sessionId") val sessionId: String? = null,

    /**
     * 根分类
     */
    @Json(name = "rootCategoryId") val rootCategoryId: String? = null,

    /**
     * 此次上报包含的策略列表
     * 此字段选传
     */
    @Json(name = "bizStrategies") val bizStrategies: List<BizStrategyiesJson>? = null,

    /**
     * 策略报文数据
     * 此字段选传
     */
    @Json(name = "bizStrategiesDigest") val bizStrategiesDigest: String? = null,

    /**
     * 请求场景码。用于标识对应功能的场景，默认：honorBoard
     */
    @Json(name = "sceneCode") val sceneCode: String = "honorBoard",
)
