package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 区域列表传输对象。
 *
 * @property areaCode 区域代码
 * @property spaceInfos 区域对应的空间列表
 */
@JsonClass(generateAdapter = true)
data class AreaListJson(
    @Json(name = "areaCode")
    val areaCode: String,
    @Json(name = "spaceInfos")
    val spaceInfos: List<SpaceInfoJson>,
)
