package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 展示空间配置：类型、目标及元数据 */
@JsonClass(generateAdapter = true)
data class PresentSpaceConfig(
    @Json(name = "configType")
    val configType: String? = null,
    @Json(name = "configTarget")
    val configTarget: String? = null,
    @Json(name = "configMeta")
    val configMeta: String? = null
)
