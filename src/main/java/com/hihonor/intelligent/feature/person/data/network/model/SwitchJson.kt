package com.hihonor.intelligent.feature.person.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 开关服务JSON
 *
 * @param switchKey   开关key
 * @param switchValue 开关的值
 *
 */
@JsonClass(generateAdapter = true)
data class SwitchJson(
    @Json(name = "switchKey")
    val switchKey: String,
    @Json(name = "switchValue")
    val switchValue: String? = null
)
