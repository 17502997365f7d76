package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 拉起参数
 */
@JsonClass(generateAdapter = true)
data class LinkListPkgParam(
    /**
     * 待拉起应用名称
     */
    @Json(name = "appName")
    val appName: String?,
    /**
     * 待拉起应用包名
     */
    @Json(name = "pkgName")
    val pkgName: String?,
)
