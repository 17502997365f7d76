package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 展示区域基本信息
 *
 * @param locType 当前展示区域类型
 * @param locIndex 当前展示区域索引
 * @param locKey 当前展示区域key
 * @param rowIndex 当前展示行索引
 * @param colIndex 当前展示列索引
 * @param maxCount 区域最多容纳数量
 */
@JsonClass(generateAdapter = true)
data class LocInfo(
    @Json(name = "locType")
    val locType: String? = null,
    @Json(name = "locIndex")
    val locIndex: Int? = null,
    @Json(name = "locKey")
    val locKey: String? = null,
    @Json(name = "rowIndex")
    val rowIndex: String? = null,
    @Json(name = "colIndex")
    val colIndex: String? = null,
    @Json(name = "maxCount")
    val maxCount: Int? = null

)
