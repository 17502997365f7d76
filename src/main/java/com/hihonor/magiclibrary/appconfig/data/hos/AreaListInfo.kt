package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 区域列表数据
 */
@JsonClass(generateAdapter = true)
internal data class AreaListInfo(
    @Json(name = "areaList") val areaList: List<AreaInfo>? = null,
    @Json(name = "presetSpaceInfos") val presetSpaceInfos: List<PresetSpaceInfo>? = null
)
