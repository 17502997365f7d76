/*
 * Holds image-count limits and two spec strings; every field is nullable and null by default.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecInfo(
    val showMaxCount: Int? = null,//类型图片显示个数
    val transMaxCount: Int? = null,//类型转换图片显示个数
    val specType: String? = null,
    val spaceSize: String? = null
)
