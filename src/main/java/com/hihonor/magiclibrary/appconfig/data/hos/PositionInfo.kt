package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 位置信息 */
@JsonClass(generateAdapter = true)
data class PositionInfo(
    @Json(name = "leftUp")
    var leftUp: CoordinateInfo,
    @Json(name = "rightDown")
    var rightDown: CoordinateInfo
)
