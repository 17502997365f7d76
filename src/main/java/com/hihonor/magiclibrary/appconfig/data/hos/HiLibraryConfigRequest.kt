package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 请求体
 */
@JsonClass(generateAdapter = true)
data class HiLibraryConfigRequest(
    @Json(name = "application")
    val application: String,
    @Json(name = "udid")
    val udid: String
)
