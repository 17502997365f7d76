/*
 * Same three nullable, null-defaulting fields as LocInfo, with JSON names pinned by @Json;
 * LocInfoJsonJsonAdapter reads and writes it.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocInfoJson(
    // 位置的类型
    @Json(name = "locType") val locType: String? = null,

    // 下标
    @Json(name = "locIndex") val locIndex: Int? = null,

    // 自定义key
    @Json(name = "locKey") val locKey: String? = null
)
