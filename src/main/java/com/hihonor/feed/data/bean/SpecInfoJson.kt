/*
 * Carries the same four nullable, null-defaulted fields as SpecInfo, with each JSON key pinned to
 * its property name by @Json.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecInfoJson(
    @Json(name = "showMaxCount")
    val showMaxCount: Int? = null,//类型图片显示个数
    @Json(name = "transMaxCount")
    val transMaxCount: Int? = null,//类型转换图片显示个数
    @Json(name = "specType")
    val specType: String? = null,
    @Json(name = "spaceSize")
    val spaceSize: String? = null
)
