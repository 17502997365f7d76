package com.hihonor.servicecore.click.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 描述：快应用配置参数bean
 */
@JsonClass(generateAdapter = true)
data class QuickAppParam (

    @field:Json(name = "appName")
    val appName: String?,

    @field:Json(name = "deepLink")
    val deepLink: String?,

    @field:Json(name = "minPlatformVersion")
    val minPlatformVersion: String?,

    @field:Json(name = "minVersionCode")
    val minVersionCode: String?,

    @field:Json(name = "pkgName")
    val pkgName: String?
)
