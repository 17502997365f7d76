package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 开关策略.
 */
@JsonClass(generateAdapter = true)
data class SwitchStrategyJson(
    /** 开关Key */
    var switchKey: String? = null,
    /** 开关值 */
    @Json(name = "switch")
    val switch: String? = null,
    /** 时机 */
    @Json(name = "timing")
    val timing: String? = null,
    /** 优先级 */
    @Json(name = "priority")
    val priority: String? = null,
    /** 频率 */
    @Json(name = "frequency")
    val frequency: String? = null,
)
