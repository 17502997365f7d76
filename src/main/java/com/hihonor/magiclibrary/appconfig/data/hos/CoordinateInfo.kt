package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 坐标信息
 */
@JsonClass(generateAdapter = true)
data class CoordinateInfo(
    @Json(name = "rowIndex")
    var rowIndex: Int,
    @Json(name = "colIndex")
    var colIndex: Int,
)
