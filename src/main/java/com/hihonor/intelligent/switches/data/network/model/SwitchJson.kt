package com.hihonor.intelligent.switches.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 开关 Json 实体
 */
@JsonClass(generateAdapter = true)
data class SwitchJson(
    @Json(name = "switchKey")
    val switchKey: String,
    @Json(name = "switchValue")
    val switchValue: String? = null
)
