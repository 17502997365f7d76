package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 包名黑名单 */
@JsonClass(generateAdapter = true)
data class PresentSpaceConfigBlackList(
    @Json(name = "pkgNameBlackList")
    val pkgNameBlackList: List<String>? = null
)
