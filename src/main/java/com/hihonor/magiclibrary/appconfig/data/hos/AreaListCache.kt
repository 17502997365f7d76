package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 区域列表缓存信息
 */
@JsonClass(generateAdapter = true)
internal data class AreaListCache(
    @Json(name = "time") var time: Long,
    @Json(name = "areaList") var areaList: List<AreaInfo>? = null,
    @Json(name = "presetSpaceInfos") var presetSpaceInfoList: List<PresetSpaceInfo>? = null
)
