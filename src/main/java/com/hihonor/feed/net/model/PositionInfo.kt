package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * positionInfo 位置与排序信息。
 *
 * @property expectIndex 预期位置
 * @property indexWeight 位置权重
 * @property sortingIndex 排序位置
 * @property positionGroup 位置分组
 */
@JsonClass(generateAdapter = true)
data class PositionInfo(
    @Json(name = "expectIndex")
    val expectIndex: String? = null,
    @Json(name = "indexWeight")
    val indexWeight: String? = null,
    @Json(name = "sortingIndex")
    val sortingIndex: String? = null,
    @Json(name = "positionGroup")
    val positionGroup: String? = null
):Serializable
