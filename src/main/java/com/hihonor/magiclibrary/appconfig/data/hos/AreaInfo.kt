package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 区域信息
 */
@JsonClass(generateAdapter = true)
internal data class AreaInfo(
    @Json(name = "areaCode") val areaCode: String? = null,
    @Json(name = "areaDesc") val areaDesc: String? = null,
    @Json(name = "appId") val appId: String? = null,
    @Json(name = "spaceInfos") val spaceInfos: List<SpaceInfo>? = null,
)
