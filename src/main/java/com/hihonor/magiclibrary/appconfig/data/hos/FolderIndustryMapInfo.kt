package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
目录ID与行业关系映射关系
 */
@JsonClass(generateAdapter = true)
data class FolderIndustryMapInfo(
    @Json(name = "folderIndustryMapList")
    val folderIndustryMapList: List<FolderIndustryItem>?
)
