package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 助手楼层数据封装类
 *
 */
@JsonClass(generateAdapter = true)
data class AreaListJson(
    @Json(name = "areaCode") val areaCode: String? = null,
    @Json(name = "areaDesc") val areaDesc: String? = null,
    @Json(name = "appId") val appId: String? = null,
    @Json(name = "spaceInfos") val spaceInfos: List<SpaceInfoJson>? = null,
) {}
