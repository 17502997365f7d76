/*
 * Data class holding one nullable card position index, read from locIndex, with no default.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocInfoJson
/**
 * 构造
 * @property [locIndex] 卡片位置
 */(
    @Json(name = "locIndex") // 卡片位置
    val locIndex: Int?
)
