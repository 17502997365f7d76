package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 拉起参数
 */
@JsonClass(generateAdapter = true)
data class LinkListSdkParam(
    /**
     * 拉起参数
     */
    @Json(name = "parameters")
    val parameters: SdkParams? = null,
    /**
     * 待拉起应用包名
     */
    @Json(name = "pkgName")
    val pkgName: String? = null,
    /**
     * 最低可拉起该应用的版本号
     */
    @Json(name = "minVersionCode")
    val minVersionCode: String? = null,
)
