package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 数据上报拓展属性
 */
@JsonClass(generateAdapter = true)
data class ReportEventExtra(
    @Json(name = "target")
    val target: String,
    @Json(name = "params")
    val params: String?, // 其他参数
)
