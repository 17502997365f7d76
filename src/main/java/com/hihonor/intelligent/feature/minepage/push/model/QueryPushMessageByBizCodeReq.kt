package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 按业务码查询Push消息请求
 */
@JsonClass(generateAdapter = true)
data class QueryPushMessageByBizCodeReq(
    /** 业务码 */
    @Json(name = "bizCode")
    val bizCode: String,
    /** 隐私开关状态 */
    @Json(name = "privacySwitch")
    val privacySwitch: Int,
    /** 拉取条数 */
    @Json(name = "fetchSize")
    val fetchSize: Int = 1,
    /** 自定义参数 (可选) */
    @Json(name = "bizIndexConditionStr")
    val bizIndexConditionStr: String? = null
)
