package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 服务器返回的数据外层
 */
@JsonClass(generateAdapter = true)
data class HiLibraryConfigJson(
    @Json(name = "bizData")
    val configList: List<HiLibraryConfigItemBean>
)
